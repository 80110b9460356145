package adapters;

import android.content.Context;

import java.util.ArrayList;

/** The videos of a category. */
public class VideoAdapter extends CategoryAdapter {

    public VideoAdapter(Context context, ArrayList items) {
        super(context, items);
    }
}
