package com.vn.telveno.study.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.elvetra.libs.R;
import com.elvetra.libs.chat.HistoryDetailActivity;
import com.elvetra.libs.chat.entry.ChatMessage;

/**
 * The item-click listeners of the screens' lists, one class: the code picks the owner's job.
 */
public final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final Object owner;
	final int code;

	public HistoryItemClickListener(Object owner, int code) {
		this.owner = owner;
		this.code = code;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (code) {
			case 7: {
				// a message of a saved conversation: copy its text
				HistoryDetailActivity activity = (HistoryDetailActivity) owner;
				ChatMessage message = (ChatMessage) activity.messages.get(position);
				ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(ClipData.newPlainText("chat", message.content));
				Toast.makeText(activity, R.string.chat_message_copied, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
		}
	}
}
