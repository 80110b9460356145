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
            default:
                return false;
        }
    }
}
