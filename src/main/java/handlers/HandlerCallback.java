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
            case 25: {
                // AccountActivity's log-out, once the backup is posted
                com.elvetra.libs.account.AccountActivity activity = (com.elvetra.libs.account.AccountActivity) owner;
                activity.loadingProgress.setVisibility(android.view.View.GONE);
                activity.user.logout(null);
                com.elvetra.libs.common.PrefsUtil.putBoolean(activity, "__PREFS_BOOLEAN_LOG_IN__", false);
                util.ImageLoader.showToast(com.elvetra.libs.R.string.logout_success, activity);
                activity.finish();
                return false;
            }
            default:
                return false;
        }
    }
}
