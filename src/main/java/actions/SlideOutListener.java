package actions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.elvetra.libs.practice.GamePracticeActivity;

/** Once the card has slid out, it comes back in place with the next question. */
public class SlideOutListener extends AnimatorListenerAdapter {
    private final GamePracticeActivity activity;

    public SlideOutListener(GamePracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.cardView.animate().setListener(null);
        activity.cardView.setTranslationX(0);
        activity.showQuestion();
    }
}
