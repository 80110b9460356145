/* Stand-in for the image-chooser library's ChooserType: the request codes of a pick and a capture. */
package com.kbeanie.imagechooser.api;

public interface ChooserType {
    int REQUEST_PICK_PICTURE = 291;

    int REQUEST_CAPTURE_PICTURE = 294;
}
