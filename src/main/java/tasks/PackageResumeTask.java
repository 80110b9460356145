package tasks;

import com.vn.telveno.e.v.ui.PackageDetailActivity;

/**
 * Writes the lesson's folders back when its screen comes to the front again.
 */
public class PackageResumeTask implements Runnable {
    final PackageDetailActivity activity;

    public PackageResumeTask(PackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshFolders();
    }
}
