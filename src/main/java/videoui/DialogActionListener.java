package videoui;

import android.content.DialogInterface;

import com.elvetra.libs.video.VideoPlayActivity;

/** OK on the player's error (0) or offline (1) message: the player closes. */
public class DialogActionListener implements DialogInterface.OnClickListener {
    private final VideoPlayActivity activity;

    public DialogActionListener(VideoPlayActivity activity, int code) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
