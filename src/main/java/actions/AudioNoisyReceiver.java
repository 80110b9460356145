package actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvetra.libs.video.VideoPlayActivity;

/** Audio is about to come out of the speaker (headphones unplugged): 7 pauses the video. */
public class AudioNoisyReceiver extends BroadcastReceiver {
    private final Object owner;
    private final int code;

    public AudioNoisyReceiver(Object owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (code) {
            case 7:
                VideoPlayActivity activity = (VideoPlayActivity) owner;
                if (activity.videoView != null && activity.videoView.isPlaying()) {
                    activity.videoView.pause();
                }
                break;
        }
    }
}
