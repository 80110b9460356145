package videoui;

import android.view.View;

import com.elvetra.libs.video.VideoPlayActivity;

/** The player's back arrow (0) and back button (1): the player closes. */
public class ControlClickListener implements View.OnClickListener {
    private final VideoPlayActivity activity;

    public ControlClickListener(VideoPlayActivity activity, int code) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
