/*
 * Runs the database work on whatever thread calls run(), and posts only the dialog and finish
 * steps to the UI thread through runOnUiThread. The repository is opened, fed every entry and
 * closed before the screen is asked to finish.
 */
package actions;

import android.app.Activity;
import android.app.ProgressDialog;

import com.elvetra.libs.entry.WordEntryPractice;
import com.elvetra.libs.practice.GamePracticeActivity;
import com.elvetra.libs.practice.ListeningPracticeActivity;
import com.elvetra.libs.practice.ReadingPracticeActivity;

import java.util.ArrayList;

import data.PracticeRepository;

/** Leaving a practice screen: saves its words' practice results, then closes the screen. */
public class ExitTask implements Runnable {
    private final Activity activity;
    private final ProgressDialog dialog;

    public ExitTask(Activity activity, ProgressDialog dialog, int code) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Picks the entry list by the activity's type: game, listening, or else reading. Any other
        // activity type fails the last cast with ClassCastException.
        ArrayList entries = activity instanceof GamePracticeActivity ? ((GamePracticeActivity) activity).entryList
                : activity instanceof ListeningPracticeActivity ? ((ListeningPracticeActivity) activity).allEntries
                : ((ReadingPracticeActivity) activity).entries;
        PracticeRepository repository = new PracticeRepository(activity);
        // A null list is treated as empty, so the repository is still opened and closed and the
        // screen still finishes.
        for (Object entry : entries == null ? new ArrayList() : entries) {
            // Each element must be a WordEntryPractice or the cast throws, and the counts already
            // saved stay saved.
            repository.saveCounts((WordEntryPractice) entry);
        }
        repository.close();
        activity.runOnUiThread(() -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Runs only after every save and the repository close, so the screen closes once the
            // counts are written.
            activity.finish();
        });
    }
}
