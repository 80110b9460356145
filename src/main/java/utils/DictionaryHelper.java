package utils;

import android.content.Context;

/**
 * What the popup dictionary holds while it is open; released when it closes.
 */
public class DictionaryHelper {
    private Context context;

    public DictionaryHelper(Context context) {
        this.context = context;
    }

    public void release() {
        context = null;
    }
}
