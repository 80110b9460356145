/*
 * Shows a copy of the given practice entries in two-line rows, with the display word above its
 * meaning note. Later changes to the caller's list do not reach the adapter. Changes go through
 * items and need notifyDataSetChanged.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvetra.libs.entry.WordEntryPractice;

import java.util.ArrayList;

/** The missed words of a practice round: the word and its meaning. */
public class EntryListAdapter extends BaseAdapter {
    public final ArrayList items;
    private final Context context;

    public EntryListAdapter(Context context, ArrayList items) {
        this.context = context;
        // A shallow copy: a new list holding the same entries. A null argument throws
        // NullPointerException.
        this.items = new ArrayList(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so it does not follow an entry when items changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // Every element must be a WordEntryPractice or the cast throws.
        WordEntryPractice entry = (WordEntryPractice) items.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(entry.getDisplayWord());
        ((TextView) view.findViewById(android.R.id.text2)).setText(entry.getMeanNote());
        return view;
    }
}
