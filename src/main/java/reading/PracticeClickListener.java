/*
 * One listener class for every button of the reading screen, with the code chosen at construction
 * picking the action; most cases call straight into the activity.
 */
package reading;

import android.view.View;

import com.elvetra.libs.R;
import com.elvetra.libs.practice.ReadingPracticeActivity;

import util.ImageLoader;
import util.ViewUtils;

/**
 * The reading screen's buttons: 0 and 1 listen to the user, 2 upgrade, 3 back, 4 start, 5 the
 * words to review, 6 hear the word, 7 show or hide the picture.
 */
public class PracticeClickListener implements View.OnClickListener {
    private final ReadingPracticeActivity activity;
    private final int code;

    public PracticeClickListener(ReadingPracticeActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        switch (code) {
            case 0:
            case 1:
                // Listening starts only with a recogniser, a current word and no session running;
                // recording is set before the start, so a second tap returns here.
                if (activity.recognizer == null || activity.currentEntry == null || activity.recording) {
                    return;
                }
                // Sentences from the previous attempt are dropped before a new session begins.
                activity.handlerEntries.clear();
                activity.recording = true;
                activity.micButton.setEnabled(false);
                activity.pressView.setEnabled(false);
                activity.speaker.setVisibility(View.VISIBLE);
                ViewUtils.animateView(activity.speaker, 0.3f, 500);
                activity.recognizer.startListening(activity.recognitionIntent);
                break;
            case 2:
                ImageLoader.showMessage(activity, activity.getString(R.string.game_upgrade_message));
                break;
            case 3:
                activity.onBackPressed();
                break;
            case 4:
            case 5:
                // Start and review share prepareReview; the flag is true only for code 5.
                activity.prepareReview(code == 5);
                break;
            case 6:
                if (activity.currentEntry != null) {
                    activity.currentEntry.playSoundOnly(activity);
                }
                break;
            case 7:
                // Toggles with INVISIBLE rather than GONE, so the picture keeps its space in the
                // layout.
                activity.audioButton.setVisibility(activity.audioButton.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                break;
        }
    }
}
