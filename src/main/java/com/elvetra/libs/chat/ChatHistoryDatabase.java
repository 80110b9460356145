/*
 * Stores finished chat conversations in SQLite: one history row each, plus message rows linked to
 * it by history_id. Each public method opens the database, does its work and closes the helper
 * before returning. Histories come back newest first, and messages in the order they were saved.
 */
package com.elvetra.libs.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvetra.libs.chat.entry.ChatMessage;
import com.elvetra.libs.chat.entry.History;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved conversations (each call opens and closes the database): RoomChatActivity writes them, HistoryLoader reads them for the history screens.
 */
public class ChatHistoryDatabase extends SQLiteOpenHelper {

	public ChatHistoryDatabase(Context context) {
		// Schema version 1. onUpgrade does nothing, so raising the version alone would leave the
		// tables unchanged.
		super(context, "chat_history.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// history_id in message is linked by value only. No foreign key is declared.
		db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, partner TEXT, date INTEGER, rating INTEGER)");
		db.execSQL("CREATE TABLE message (history_id INTEGER, mine INTEGER, content TEXT, date INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public int saveConversation(String partner, long date, List<ChatMessage> messages) {
		SQLiteDatabase db = getWritableDatabase();
		// A single transaction means the history row and its messages are committed together. If
		// an insert throws, ending without setTransactionSuccessful rolls all of them back.
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("partner", partner);
			values.put("date", date);
			values.put("rating", 0);
			// insert returns the new row id, or -1 on failure, without throwing.
			int id = (int) db.insert("history", null, values);
			for (ChatMessage message : messages) {
				// A fresh ContentValues per message keeps the history row's columns out of the
				// message insert.
				values = new ContentValues();
				values.put("history_id", id);
				values.put("mine", message.mine ? 1 : 0);
				values.put("content", message.content);
				values.put("date", message.date);
				db.insert("message", null, values);
			}
			db.setTransactionSuccessful();
			return id;
		} finally {
			db.endTransaction();
			// In finally, so the helper is closed even when a write throws.
			close();
		}
	}

	public void setRating(int id, int rating) {
		ContentValues values = new ContentValues();
		values.put("rating", rating);
		// Updates only the row with that id. An unknown id changes nothing.
		getWritableDatabase().update("history", values, "id = ?", new String[] {String.valueOf(id)});
		close();
	}

	public void clear() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("message", null, null);
		// Empties both tables. AUTOINCREMENT keeps old ids from being handed out again after the
		// clear.
		db.delete("history", null, null);
		close();
	}

	public ArrayList<History> getHistories() {
		ArrayList<History> list = new ArrayList<History>();
		// Ties on date put the later saved first: two rows with the same date and ids 4 and 5 come
		// back as 5, then 4.
		Cursor c = getReadableDatabase().rawQuery("SELECT id, partner, date, rating FROM history ORDER BY date DESC, id DESC", null);
		while (c.moveToNext()) {
			list.add(new History(c.getInt(0), c.getString(1), c.getLong(2), c.getInt(3)));
		}
		c.close();
		close();
		return list;
	}

	public ArrayList<ChatMessage> getMessages(int historyId) {
		ArrayList<ChatMessage> list = new ArrayList<ChatMessage>();
		// rowid follows insertion order here, so a conversation's messages come back in the order
		// they were saved.
		Cursor c = getReadableDatabase().rawQuery("SELECT mine, content, date FROM message WHERE history_id = ? ORDER BY rowid",
				new String[] {String.valueOf(historyId)});
		while (c.moveToNext()) {
			// mine is stored as 1 or 0, so only 1 reads back as true.
			list.add(new ChatMessage(c.getInt(0) == 1, c.getString(1), c.getLong(2)));
		}
		c.close();
		close();
		return list;
	}
}
