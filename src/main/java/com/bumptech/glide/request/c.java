package com.bumptech.glide.request;

import targets.LoadTarget;

/**
 * The app's listener of a picture load, handed to util.ImageLoader, which calls it from Glide's
 * RequestListener.
 */
public interface c {

    /** The load of model into target has ended (loaded or failed); true when the listener has handled it. */
    boolean i(Object model, LoadTarget target);

    /** The loaded drawable, about to be shown. */
    void c(Object resource);
}
