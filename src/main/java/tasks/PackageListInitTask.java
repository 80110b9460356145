/*
 * Opens the package database on the calling thread, then switches to the UI thread to dismiss the
 * progress dialog and load the grade packages.
 */
package tasks;

import com.vn.telveno.e.v.ui.PackageListActivityV2;

import data.PackageDatabase;

/**
 * Makes the package catalogue on first use, then shows the package list.
 */
public class PackageListInitTask implements Runnable {
    final PackageListActivityV2 activity;
    final int mode;

    public PackageListInitTask(PackageListActivityV2 activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        PackageDatabase db = new PackageDatabase(activity);
        // Asking for a readable database makes the helper create or upgrade it now; the handle is
        // closed at once.
        db.getReadableDatabase();
        db.close();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.progressDialog != null) {
                    // A failing dismiss is swallowed, so the package list still loads.
                    try {
                        activity.progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
                activity.loadGradePackages();
            }
        });
    }
}
