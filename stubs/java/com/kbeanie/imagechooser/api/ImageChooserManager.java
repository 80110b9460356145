/*
 * Stand-in for the image-chooser library's ImageChooserManager: type the chooser type (a ChooserType),
 * foldername the folder, filePathOriginal the chosen file path. choose() starts the picker for
 * result; the processed image or onError(reason) reaches the listener.
 */
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class ImageChooserManager {
    public int type;
    public String foldername = "avatar";
    public String filePathOriginal;
    public Activity activity;
    private ImageChooserListener listener;

    public ImageChooserManager(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    public void choose() {
        Intent intent;
        if (type == ChooserType.REQUEST_CAPTURE_PICTURE) {
            File folder = new File(folder(), foldername);
            folder.mkdirs();
            filePathOriginal = new File(folder, "capture_" + System.currentTimeMillis() + ".jpg").getPath();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePathOriginal)));
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        activity.startActivityForResult(intent, type);
    }

    public File folder() {
        return activity.getApplicationContext().getFilesDir();
    }

    public void onProcessedImage(ChosenImage image) {
        if (listener != null) listener.onImageChosen(image);
    }

    public void onError(String reason) {
        if (listener != null) listener.onError(reason);
    }
}
