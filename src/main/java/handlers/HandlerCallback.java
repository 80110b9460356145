package handlers;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the replies a screen's handler receives; the code says which screen and which reply.
 */
public class HandlerCallback implements Handler.Callback {
    private final Object owner;
    private final int code;

    public HandlerCallback(Object owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (code) {
            case 29: // ActivityDownloadLibs: no network
                ((android.app.Activity) owner).setResult(1);
                ((android.app.Activity) owner).finish();
                return false;
            default:
                return false;
        }
    }
}
