/*
 * Renders ChatMessage items as one bubble per chat_message_item row. The mine flag picks both the
 * bubble drawable and the side of the row the bubble sits on.
 */
package chatui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetra.libs.R;
import com.elvetra.libs.chat.entry.ChatMessage;

import java.util.List;

/**
 * The messages of a conversation (RoomChatActivity, HistoryDetailActivity): one's own on the right.
 */
public class MessageAdapter extends BaseAdapter {

	final Activity activity;
	/**
	 * Kept by reference, so new messages appear only after notifyDataSetChanged.
	 */
	final List messages;

	public MessageAdapter(Activity activity, List messages) {
		this.activity = activity;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row root must be a LinearLayout, since its gravity is set through a cast below.
			convertView = activity.getLayoutInflater().inflate(R.layout.chat_message_item, parent, false);
		}
		ChatMessage message = (ChatMessage) messages.get(position);
		TextView text = (TextView) convertView.findViewById(R.id.message_text);
		text.setText(message.content);
		// Both the background and the gravity are set on every bind, so a reused row never keeps
		// the previous message's side or bubble.
		text.setBackgroundResource(message.mine ? R.drawable.chat_bubble_mine : R.drawable.chat_bubble_partner);
		((LinearLayout) convertView).setGravity(message.mine ? Gravity.END : Gravity.START);
		return convertView;
	}
}
