package actions;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.elvetra.libs.practice.GamePracticeActivity;

/**
 * The practice screens' handlers: 0 the quiz word's sound is ready (heard first when the word is
 * the question), 1 the "not enough words" message was closed: the screen ends.
 */
public class MessageHandler implements Handler.Callback {
    private final Activity activity;
    private final int code;

    public MessageHandler(Activity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (code) {
            case 0:
                if (activity instanceof GamePracticeActivity && ((GamePracticeActivity) activity).mode == 1210) {
                    GamePracticeActivity.playWordSound((GamePracticeActivity) activity);
                }
                return true;
            case 1:
                activity.finish();
                return true;
        }
        return false;
    }
}
