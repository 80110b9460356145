/*
 * Stand-in for the image-chooser library's ImageChooserManager (the name the app uses): b the chooser
 * type (291 pick from the gallery, 294 take a picture), c the folder, d the chosen file path,
 * e the activity. choose() starts the picker for result; the processed image or x(reason) reaches
 * the listener.
 */
package kotlinx.serialization.json.internal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import imagechooser.ChosenImage;
import imagechooser.ImageChooserListener;

import java.io.File;

public class x {
    public int b;
    public String c = "avatar";
    public String d;
    public Object e;
    private ImageChooserListener listener;

    public x(Activity activity, int type) {
        e = activity;
        b = type;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    public void choose() {
        Activity activity = (Activity) e;
        Intent intent;
        if (b == 294) {
            File folder = new File(folder(), c);
            folder.mkdirs();
            d = new File(folder, "capture_" + System.currentTimeMillis() + ".jpg").getPath();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(d)));
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        activity.startActivityForResult(intent, b);
    }

    public File folder() {
        return ((Activity) e).getApplicationContext().getFilesDir();
    }

    public void onProcessed(ChosenImage image) {
        if (listener != null) listener.onImageChosen(image);
    }

    /** an error */
    public void x(String reason) {
        if (listener != null) listener.onError(reason);
    }
}
