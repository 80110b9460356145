package tasks;

import android.view.View;

import com.vn.telveno.e.v.ui.PackageDetailActivity;

/**
 * Closes the lesson screen after the storage error is shown.
 */
public class StorageErrorCallback implements View.OnClickListener {
    final PackageDetailActivity activity;

    public StorageErrorCallback(PackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
