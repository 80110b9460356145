/*
 * Routes the listening screen's clicks, by code, to changes in ListeningPracticeActivity's shared
 * fields. answer is where a word is scored; TextChangeListener and ViewClickListener call it too.
 * It updates the counts, the missed list and the word shown, then calls startPlaySchedule;
 * DelayedAction later moves on to the next word. isShown tells DelayedAction whether the screen is
 * resumed.
 */
package game;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.elvetra.libs.R;
import com.elvetra.libs.entry.WordEntryPractice;
import com.elvetra.libs.practice.ListeningPracticeActivity;

import util.ImageLoader;

/**
 * The listening screen's buttons: 0 a hint (the first letters), 1 check the answer, 2 upgrade,
 * 3 back, 4 start, 5 the missed words again, 6 hear the word again, 7 show or hide the picture.
 */
public class ClickAction implements View.OnClickListener {
    private final ListeningPracticeActivity activity;
    private final int code;

    public ClickAction(ListeningPracticeActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        WordEntryPractice entry = activity.getCurrentEntry();
        switch (code) {
            case 0:
                if (entry != null) {
                    // attempts counts hints for the current word; DelayedAction.showWord sets it
                    // back to 0.
                    activity.attempts++;
                    String word = entry.getWord().replace("_", "");
                    int shown = Math.min(activity.attempts, word.length());
                    // "ice_cream" becomes "icecream", and after 3 hints it reads "ice_____". The
                    // cap at the word's length makes extra hints show the whole word. Spaces are
                    // kept, so "good day" after 2 hints reads "go__ ___".
                    activity.wordView.setText(word.substring(0, shown) + word.substring(shown).replaceAll("\\S", "_"));
                    if (activity.tickPlayer != null) {
                        activity.tickPlayer.start();
                    }
                }
                break;
            case 1:
                if (entry != null) {
                    // This uses the same rule as TextChangeListener: trimmed, case ignored,
                    // underscores removed from the word.
                    answer(activity, activity.answerInput.getText().toString().trim().equalsIgnoreCase(entry.getWord().replace("_", "")));
                }
                break;
            case 2:
                ImageLoader.showMessage(activity, activity.getString(R.string.game_upgrade_message));
                break;
            case 3:
                activity.onBackPressed();
                break;
            case 4:
            case 5:
                // Code 4 calls setEntryMode(false) and code 5 calls setEntryMode(true).
                activity.setEntryMode(code == 5);
                break;
            case 6:
                ListeningPracticeActivity.playCurrentWord(activity);
                break;
            case 7:
                // Switches between VISIBLE and INVISIBLE; a GONE icon becomes VISIBLE.
                activity.speakerIcon.setVisibility(activity.speakerIcon.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                break;
        }
    }

    /** Marks the current word right or wrong (then shown in full) and moves on to the next one. */
    public static void answer(ListeningPracticeActivity activity, boolean right) {
        WordEntryPractice entry = activity.getCurrentEntry();
        // While the next step is pending, further answers are ignored, so each word is scored
        // once.
        if (entry == null || activity.playScheduled) {
            return;
        }
        if (right) {
            entry.setNum_correct(entry.getNum_correct() + 1);
            if (activity.correctPlayer != null) {
                activity.correctPlayer.start();
            }
        } else {
            entry.setNum_incorrect(entry.getNum_incorrect() + 1);
            // A word missed again is not added to missedEntries a second time.
            if (!activity.missedEntries.contains(entry)) {
                activity.missedEntries.add(entry);
            }
            if (activity.wrongPlayer != null) {
                activity.wrongPlayer.start();
            }
        }
        activity.wordView.setText(entry.getWord());
        // A right answer passes 800 and a wrong one 1500, giving more time to read a missed word.
        activity.startPlaySchedule(right ? 800 : 1500);
    }

    /** Whether the screen is in front (a step due while it is not waits for onResume). */
    public static boolean isShown(ListeningPracticeActivity activity) {
        // Only RESUMED counts, so a paused but visible screen returns false.
        return activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }
}
