/*
 * Turns one click listener class into several buttons: the int code fixed at construction picks
 * the branch in onClick, which reads and writes public members of the passed GamePracticeActivity
 * directly. A code outside 0 to 3 makes the click do nothing.
 */
package actions;

import android.view.View;

import com.elvetra.libs.R;
import com.elvetra.libs.practice.GamePracticeActivity;

import util.ImageLoader;
import util.ViewUtils;

/** The quiz card's buttons: 0 closes the overlay, 1 shows or hides the choice texts, 2 replays the word, 3 upgrade. */
public class ActionClick implements View.OnClickListener {
    private final GamePracticeActivity activity;
    private final int code;

    public ActionClick(GamePracticeActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        switch (code) {
            case 0:
                ViewUtils.hideView(activity.overlayView, 200);
                break;
            case 1:
                // The flag is flipped before showOptionTexts runs, so that method sees the new
                // state; each click alternates it.
                activity.showOptionText = !activity.showOptionText;
                activity.showOptionTexts();
                break;
            case 2:
                GamePracticeActivity.playWordSound(activity);
                break;
            case 3:
                ImageLoader.showMessage(activity, activity.getString(R.string.game_upgrade_message));
                break;
        }
    }
}
