package playback;

import android.media.MediaPlayer;
import android.view.View;

import com.elvetra.libs.video.VideoPlayActivity;

/** The video is ready to play: the loading overlay goes. */
public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    private final VideoPlayActivity activity;

    public VideoPreparedListener(VideoPlayActivity activity, int code) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.overlayView.setVisibility(View.GONE);
    }
}
