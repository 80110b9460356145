package util;

import android.view.View;
import android.view.animation.Animation;

/** Shows the view as a fade-in starts (odd codes) or removes it once a fade-out ends (even codes). */
public class FadeListener implements Animation.AnimationListener {
    private final View view;
    private final int code;

    public FadeListener(View view, int code) {
        this.view = view;
        this.code = code;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (code % 2 == 1) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (code % 2 == 0) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
