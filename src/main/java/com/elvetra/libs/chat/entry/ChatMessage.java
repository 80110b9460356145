package com.elvetra.libs.chat.entry;

/**
 * One line of a conversation, shown in the room and saved for the history.
 */
public class ChatMessage {

	public boolean mine;
	public String content;
	public long date;

	public ChatMessage(boolean mine, String content, long date) {
		this.mine = mine;
		this.content = content;
		this.date = date;
	}
}
