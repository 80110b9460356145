package lesson;

import android.app.Activity;

/** Ends a practice screen: its caller learns that the practice was done. */
public class LessonHelper {
    private final Activity activity;

    public LessonHelper(Activity activity, int code) {
        this.activity = activity;
    }

    public void onFinish() {
        activity.setResult(Activity.RESULT_OK);
    }
}
