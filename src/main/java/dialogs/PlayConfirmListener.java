/*
 * Starts VideoPlayActivity with the chosen video under the extra key "entry", whichever dialog
 * button was pressed.
 */
package dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.elvetra.libs.entry.VideoEntry;
import com.elvetra.libs.video.VideoPlayActivity;

/** The user confirmed playing the video: the player opens with it. */
public class PlayConfirmListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final VideoEntry video;

    public PlayConfirmListener(Context context, VideoEntry video, int code) {
        this.context = context;
        this.video = video;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // VideoPlayActivity must read the video back under this same "entry" key.
        context.startActivity(new Intent(context, VideoPlayActivity.class).putExtra("entry", video));
    }
}
