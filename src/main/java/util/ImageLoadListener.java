package util;

import targets.LoadTarget;

/**
 * The app's listener of a picture load, handed to ImageLoader, which calls it from Glide's
 * RequestListener.
 */
public interface ImageLoadListener {

    /** The load of model into target has ended (loaded or failed); true when the listener has handled it. */
    boolean onLoadEnded(Object model, LoadTarget target);

    /** The loaded drawable, about to be shown. */
    void onResourceReady(Object resource);
}
