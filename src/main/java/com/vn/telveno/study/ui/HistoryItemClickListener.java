/*
 * A single item-click handler shared by several screens. The code given at construction picks the
 * branch. Each branch casts owner to the screen type it expects, so each code must be paired with
 * the matching owner. Some branches read the clicked item from the owner's own list by position,
 * so those lists must stay in the adapter's order. Others take the item from the AdapterView.
 */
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
import android.app.Activity;
import android.content.Intent;
import com.elvetra.libs.entry.VideoEntry;
import com.elvetra.libs.entry.WordEntryPractice;
import com.elvetra.libs.practice.GamePracticeActivity;
import com.elvetra.libs.practice.ListeningPracticeActivity;
import com.elvetra.libs.video.VideoCategoryListActivity;
import com.elvetra.libs.video.VideoListActivity;
import com.elvetra.libs.video.VideoPlayActivity;
import com.elvetra.libs.BasePopupSearchActivity;

/**
 * The item-click listeners of the screens' lists, one class: the code picks the owner's job.
 */
public final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * The screen that registered the listener, cast per code.
	 */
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
				// The content goes on the clipboard under the label "chat", and a toast confirms
				// the copy.
				ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(ClipData.newPlainText("chat", message.content));
				Toast.makeText(activity, R.string.chat_message_copied, Toast.LENGTH_SHORT).show();
				break;
			}
            case 8:
            case 9:
            case 10: {
                // Codes 8 to 10 take the entry from the adapter. When playSoundOnly returns false,
                // the owner's sound player plays the word sound, but only for the two practice
                // screens. Any other owner plays nothing in that case.
                WordEntryPractice entry = (WordEntryPractice) parent.getItemAtPosition(position);
                if (!entry.playSoundOnly((Activity) owner)) {
                    if (owner instanceof GamePracticeActivity) {
                        ((GamePracticeActivity) owner).soundPlayer.play(entry.getSoundWord());
                    } else if (owner instanceof ListeningPracticeActivity) {
                        ((ListeningPracticeActivity) owner).soundPlayer.play(entry.getSoundWord());
                    }
                }
                break;
            }
            case 11: {
                VideoCategoryListActivity activity = (VideoCategoryListActivity) owner;
                // Opens the video list for the tapped category and forwards the header color
                // extra, -1 when this screen received none.
                activity.startActivity(new Intent(activity, VideoListActivity.class)
                        .putExtra("entry", (java.io.Serializable) activity.categories.get(position))
                        .putExtra("PUT_DATA_COLOR_HEADER", activity.getIntent().getIntExtra("PUT_DATA_COLOR_HEADER", -1)));
                break;
            }
            case 12: {
                VideoListActivity activity = (VideoListActivity) owner;
                // Plays the tapped video through VideoPlayActivity.playVideo.
                VideoPlayActivity.playVideo(activity, (VideoEntry) activity.videos.get(position));
                break;
            }
            case 5: {
                BasePopupSearchActivity activity = (BasePopupSearchActivity) owner;
                // Returns the tapped item to the caller as the "item" extra with RESULT_OK, then
                // closes the popup.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("item", (java.io.Serializable) activity.getItems().get(position)));
                activity.finish();
                break;
            }
			// Unknown codes do nothing.
			default:
				break;
		}
	}
}
