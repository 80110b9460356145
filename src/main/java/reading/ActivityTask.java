/*
 * Runs one of three reading-screen steps chosen by the code, reading and writing the activity's
 * fields directly. Step 0 sets each entry's star and only then hands the repository to the
 * activity. Step 1 moves currentIndex through reviewEntries and fills the question panel. It then
 * either starts a picture load with the activity as listener or runs step 2 at once. Step 2 plays
 * the prompt and starts listening by clicking the mic button.
 */
package reading;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.elvetra.libs.R;
import com.elvetra.libs.entry.WordEntryPractice;
import com.elvetra.libs.practice.ReadingPracticeActivity;

import data.PracticeRepository;
import util.ImageLoader;

/**
 * The reading screen's steps: 0 (on a thread) opens the store and reads each word's stars,
 * 1 the next word (or the review list), 2 its picture is in: the prompt sounds and listening starts.
 */
public class ActivityTask implements Runnable {
    private final ReadingPracticeActivity activity;
    private final int code;

    public ActivityTask(ReadingPracticeActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 0:
                PracticeRepository repository = new PracticeRepository(activity);
                for (Object entry : activity.entries) {
                    ((WordEntryPractice) entry).setStar(repository.getStar(((WordEntryPractice) entry).getWord()));
                }
                // Assigned only after the loop, once every entry's star has been set.
                activity.repository = repository;
                break;
            case 1:
                // a step due while the screen is away stays pending for onResume; one already taken is dropped
                if (activity.isFinishing() || !activity.pending || !activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    return;
                }
                // Clearing pending before the work makes a second task for the same step return
                // early instead of skipping a word.
                activity.pending = false;
                activity.currentIndex++;
                // Past the last entry, e.g. index 10 in a list of 10, the list is refreshed
                // instead of a word being shown.
                if (activity.currentIndex >= activity.reviewEntries.size()) {
                    activity.refreshList();
                    return;
                }
                WordEntryPractice entry = (WordEntryPractice) activity.reviewEntries.get(activity.currentIndex);
                activity.currentEntry = entry;
                View questionPanel = activity.findViewById(R.id.question_panel);
                if (questionPanel.getVisibility() != View.VISIBLE) {
                    ReadingPracticeActivity.fadeIn(questionPanel);
                }
                activity.titleText.setText(entry.getDisplayWord());
                activity.subtitleText.setText(entry.getMeanNote());
                activity.progressBar.setMax(activity.reviewEntries.size());
                // The bar counts from 1: the first word, at index 0, shows as 1 of the list size.
                activity.progressBar.setProgress(activity.currentIndex + 1);
                ReadingPracticeActivity.updateStars(activity);
                // With pictures on, the activity is passed as the load listener and step 2 is not
                // run here; without them, step 2 runs at once on this thread.
                if (activity.displayImage) {
                    ImageLoader.loadCropped(activity.allowCrop, activity, entry.getImgPath_IncOnline(activity.purchased, activity, 300, activity.isKid),
                            activity.audioButton, activity);
                } else {
                    new ActivityTask(activity, 2).run();
                }
                break;
            case 2:
                if (activity.promptPlayer != null) {
                    activity.promptPlayer.start();
                }
                activity.micButton.performClick();
                break;
        }
    }
}
