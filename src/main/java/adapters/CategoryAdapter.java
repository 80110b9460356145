/*
 * Binds a list of mixed items to two-line rows, checking each item's type on every bind. A
 * VideoCategoryEntry shows its name and count, and anything else is read as a VideoEntry showing
 * its name and size text. VideoAdapter reuses it for a list of videos.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvetra.libs.entry.VideoCategoryEntry;
import com.elvetra.libs.entry.VideoEntry;

import java.util.ArrayList;

/** The video categories: name and number of videos (VideoAdapter: the videos, name and size). */
public class CategoryAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept by reference, so changes to it appear only after notifyDataSetChanged.
     */
    private final ArrayList items;

    public CategoryAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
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
        // The position serves as the id, so ids do not stay with items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is, and both texts are overwritten below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        Object item = items.get(position);
        TextView name = view.findViewById(android.R.id.text1);
        TextView detail = view.findViewById(android.R.id.text2);
        // Anything that is not a VideoCategoryEntry is cast to VideoEntry, so any other type
        // throws ClassCastException.
        if (item instanceof VideoCategoryEntry) {
            name.setText(((VideoCategoryEntry) item).getName());
            // The count is turned into text so it is not passed to setText(int), which would read
            // a number as a string resource id.
            detail.setText(String.valueOf(((VideoCategoryEntry) item).getCount()));
        } else {
            name.setText(((VideoEntry) item).getName());
            detail.setText(((VideoEntry) item).getSize_file_string());
        }
        return view;
    }
}
