package com.elvetra.libs.chat;

/**
 * The lobby's three levels (buttons 1..3) and the extra that carries the chosen one.
 */
public final class ChatLevels {
	public static final String EXTRA_LEVEL = "chat_level";
	public static final int LEVEL_ONE = 1;
	public static final int LEVEL_TWO = 2;

	private ChatLevels() {
	}
}
