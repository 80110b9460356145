/*
 * As a Runnable, it keeps the code given at construction and, when run, dispatches on it: to
 * static helpers of GamePracticeActivity, or to re-enabling the answer buttons. A code outside 0
 * to 4 does nothing.
 */
package actions;

import com.elvetra.libs.practice.GamePracticeActivity;

/** The quiz's timed steps: 0, 1 and 4 the next question, 2 the answered word's sound, 3 answers open again. */
public class DelayedAction implements Runnable {
    private final GamePracticeActivity activity;
    private final int code;

    public DelayedAction(GamePracticeActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 0:
            case 1:
            case 4:
                GamePracticeActivity.nextQuestion(activity);
                break;
            case 2:
                GamePracticeActivity.playWordSound(activity);
                break;
            case 3:
                // All four buttons are enabled in one step, so a tap on any of them is taken again
                // from here on.
                activity.answerButton0.setEnabled(true);
                activity.answerButton1.setEnabled(true);
                activity.answerButton2.setEnabled(true);
                activity.answerButton3.setEnabled(true);
                break;
        }
    }
}
