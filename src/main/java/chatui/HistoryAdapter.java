/*
 * Binds History records to chat_history_item rows and acts as the click listener of every row.
 * Each bind stores the row's record as the view's tag, so a click reads the record the row shows
 * now and opens HistoryDetailActivity with its int id under "id".
 */
package chatui;

import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvetra.libs.R;
import com.elvetra.libs.chat.HistoryActivity;
import com.elvetra.libs.chat.HistoryDetailActivity;
import com.elvetra.libs.chat.entry.History;

import java.util.ArrayList;

/**
 * The saved conversations of HistoryActivity; a row opens its messages (HistoryDetailActivity, "id").
 */
public class HistoryAdapter extends BaseAdapter implements View.OnClickListener {

	final HistoryActivity activity;
	final ArrayList histories;

	public HistoryAdapter(HistoryActivity activity, ArrayList histories) {
		this.activity = activity;
		this.histories = histories;
	}

	@Override
	public int getCount() {
		return histories.size();
	}

	@Override
	public Object getItem(int position) {
		return histories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the record's database id as the item id.
		return ((History) histories.get(position)).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.chat_history_item, parent, false);
			// The listener is set only when a row is inflated. Reused rows keep it, which is why
			// the record travels in the tag.
			convertView.setOnClickListener(this);
		}
		// The date is read as epoch milliseconds in the device's time zone. A rating above 0 shows
		// as the number and a star, 4 giving "4 ★", and 0 or less shows as empty text.
		History history = (History) histories.get(position);
		convertView.setTag(history);
		((TextView) convertView.findViewById(R.id.history_partner)).setText(history.partner);
		((TextView) convertView.findViewById(R.id.history_date)).setText(DateFormat.format("yyyy-MM-dd HH:mm", history.date));
		((TextView) convertView.findViewById(R.id.history_rating)).setText(history.rating > 0 ? history.rating + " \u2605" : "");
		return convertView;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, HistoryDetailActivity.class);
		// The id goes in as an int extra.
		intent.putExtra("id", ((History) v.getTag()).id);
		activity.startActivity(intent);
	}
}
