package handlers;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elvetra.libs.chat.HistoryActivity;
import com.elvetra.libs.chat.HistoryDetailActivity;

import chatui.HistoryAdapter;
import chatui.MessageAdapter;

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
            case 27: {
                // HistoryActivity: the saved conversations are loaded
                HistoryActivity activity = (HistoryActivity) owner;
                if (activity.isFinishing()) {
                    return false;
                }
                activity.historyAdapter = new HistoryAdapter(activity, activity.histories);
                activity.historyList.setAdapter(activity.historyAdapter);
                activity.placeholderView.setVisibility(View.GONE);
                return false;
            }
            case 28: {
                // HistoryDetailActivity: the messages of one conversation are loaded
                HistoryDetailActivity activity = (HistoryDetailActivity) owner;
                if (activity.isFinishing()) {
                    return false;
                }
                activity.detailList.setAdapter(new MessageAdapter(activity, activity.messages));
                activity.progressView.setVisibility(View.GONE);
                return false;
            }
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
