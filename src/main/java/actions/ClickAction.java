package actions;

import android.view.View;

import com.elvetra.libs.practice.GamePracticeActivity;

import util.ViewUtils;

/**
 * The quiz screen's buttons: 0 back, 1 a new round, 2 a round of the missed words, 3 and 4 show and
 * hide the overlay, 5 shows or hides the missed-word list.
 */
public class ClickAction implements View.OnClickListener {
    private final GamePracticeActivity activity;
    private final int code;

    public ClickAction(GamePracticeActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        switch (code) {
            case 0:
                activity.onBackPressed();
                break;
            case 1:
            case 2:
                activity.resultPanel.setVisibility(View.GONE);
                activity.favoriteList.setVisibility(View.GONE);
                activity.startPractice(code == 2);
                break;
            case 3:
                activity.overlayView.setVisibility(View.VISIBLE);
                break;
            case 4:
                ViewUtils.hideView(activity.overlayView, 200);
                break;
            case 5:
                activity.favoriteList.setVisibility(activity.favoriteList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
        }
    }
}
