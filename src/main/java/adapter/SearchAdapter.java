package adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The rows of a search popup's results, one line of text each.
 */
public class SearchAdapter extends ArrayAdapter<Object> {
    public SearchAdapter(Context context, ArrayList items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
