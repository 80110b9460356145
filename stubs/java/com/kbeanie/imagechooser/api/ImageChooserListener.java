/* Stand-in for the image-chooser library's ImageChooserListener (called on the processing thread). */
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {
    void onImageChosen(ChosenImage image);

    void onError(String reason);
}
