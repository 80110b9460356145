/*
 * Stand-in for the image-chooser library's ImageProcessorThread: copies the chosen image (a file path,
 * or a content:// URI read through context) into folderName under the app's files, checks that it
 * decodes as an image, and hands the copy to listener.
 */
package com.kbeanie.imagechooser.threads;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserManager;

public class ImageProcessorThread extends Thread {
    public ImageChooserManager listener;
    public Context context;
    private final String filePath;
    private final String folderName;
    /**
     * This flag is stored but never read, so this stub makes no thumbnails of the copied image,
     * unlike the library's thread, which makes thumbnails when it is true.
     */
    private final boolean createThumbnails;

    public ImageProcessorThread(String filePath, String folderName, boolean createThumbnails) {
        this.filePath = filePath;
        this.folderName = folderName;
        this.createThumbnails = createThumbnails;
    }

    @Override
    public void run() {
        try {
            File source = new File(filePath);
            File target = source;
            if (filePath.startsWith("content:") || context != null) {
                File folder = new File(listener.folder(), folderName);
                folder.mkdirs();
                target = new File(folder, "image_" + System.currentTimeMillis() + ".jpg");
                try (InputStream in = filePath.startsWith("content:")
                        ? context.getContentResolver().openInputStream(Uri.parse(filePath)) : new FileInputStream(source);
                     OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(target.getPath(), bounds);
            if (bounds.outWidth <= 0) {
                listener.onError("Not an image: " + filePath);
                return;
            }
            listener.onProcessedImage(new ChosenImage(target.getPath()));
        } catch (Exception e) {
            listener.onError(String.valueOf(e));
        }
    }
}
