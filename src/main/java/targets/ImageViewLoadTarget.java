package targets;

import android.widget.ImageView;

/** A load into an ImageView. */
public class ImageViewLoadTarget implements LoadTarget {

    public final ImageView view;

    public ImageViewLoadTarget(ImageView view) {
        this.view = view;
    }
}
