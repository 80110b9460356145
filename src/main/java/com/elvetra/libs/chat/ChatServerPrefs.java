package com.elvetra.libs.chat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat server's address ("host:port") as the lobby last gave it; RoomChatActivity connects there.
 */
public class ChatServerPrefs {

	final SharedPreferences prefs;

	public ChatServerPrefs(Context context) {
		prefs = context.getSharedPreferences("ANDROID_WEB_CHAT", Context.MODE_PRIVATE);
	}

	public void saveServer(String server) {
		prefs.edit().putString("CHAT_SERVER", server).apply();
	}

	public String getServer() {
		return prefs.getString("CHAT_SERVER", null);
	}
}
