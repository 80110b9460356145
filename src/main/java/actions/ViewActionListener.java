/*
 * Handles a tap that skips the current reading word. It stops recognition while recording, queues
 * the word in pendingEntries and hands over to delayStart.
 */
package actions;

import android.view.View;

import com.elvetra.libs.practice.ReadingPracticeActivity;

/** The reading screen's skip button (9): the word stays to review and the next one comes. */
public class ViewActionListener implements View.OnClickListener {
    private final ReadingPracticeActivity activity;

    public ViewActionListener(ReadingPracticeActivity activity, int code) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when there is no current word or while pending is set.
        if (activity.currentEntry == null || activity.pending) {
            return;
        }
        // The recognizer is cancelled and listening stopped, both only while recording is set.
        if (activity.recording) {
            activity.recognizer.cancel();
            activity.stopListening();
        }
        // The contains check keeps each word at most once in pendingEntries, even after repeated
        // skips.
        if (!activity.pendingEntries.contains(activity.currentEntry)) {
            activity.pendingEntries.add(activity.currentEntry);
        }
        activity.delayStart(0);
    }
}
