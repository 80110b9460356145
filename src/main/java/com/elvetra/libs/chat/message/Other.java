package com.elvetra.libs.chat.message;

/**
 * The empty payload of the messages that carry no fields (end, disconnect, file start/end).
 */
public class Other {
}
