/*
 * Applies handler replies for several screens, with the code choosing the owner's type. Where the
 * message's obj is used, it is a JSON string parsed with Gson, or null when the request failed.
 * Each branch hides the owner's loading view, then fills a list or text view from the data, or
 * shows an error. The network-result branches return true, which tells Handler its own
 * handleMessage is not needed; the others return false.
 */
package handlers;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.elvetra.libs.chat.HistoryActivity;
import com.elvetra.libs.chat.HistoryDetailActivity;
import chatui.HistoryAdapter;
import chatui.MessageAdapter;
import com.elvetra.libs.R;
import com.elvetra.libs.entry.VideoCategoryEntry;
import com.elvetra.libs.entry.VideoEntry;
import com.elvetra.libs.video.VideoCategoryListActivity;
import com.elvetra.libs.video.VideoListActivity;
import android.widget.Toast;
import com.elvetra.libs.R;
import com.elvetra.libs.ads.AdsListActivity;
import com.elvetra.libs.entry.AdEntry;
import com.elvetra.libs.entry.Mean;
import com.elvetra.libs.translate.PopupDictionaryActivity;
import com.elvetra.libs.translate.TranslateActivityV2;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Arrays;
import adapters.CategoryAdapter;
import adapters.VideoAdapter;
import util.ImageLoader;
import adapter.AdsAdapter;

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
                // A finishing screen gets no adapter.
                if (activity.isFinishing()) {
                    return false;
                }
                // The adapter wraps the activity's histories list and is kept in historyAdapter.
                activity.historyAdapter = new HistoryAdapter(activity, activity.histories);
                activity.historyList.setAdapter(activity.historyAdapter);
                activity.loadingView.setVisibility(View.GONE);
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
                // The user object is logged out first, then the logged-in preference is cleared,
                // so the app treats the user as logged out.
                activity.user.logout(null);
                com.elvetra.libs.common.PrefsUtil.putBoolean(activity, "__PREFS_BOOLEAN_LOG_IN__", false);
                util.ImageLoader.showToast(com.elvetra.libs.R.string.logout_success, activity);
                activity.finish();
                return false;
            }
            case 4: {
                VideoCategoryListActivity activity = (VideoCategoryListActivity) owner;
                activity.overlayView.setVisibility(View.GONE);
                // A null obj means the request failed: an error shows and the list stays as it
                // was.
                if (msg.obj == null) {
                    ImageLoader.showMessage(activity, activity.getString(R.string.net_error_msg));
                    return true;
                }
                // The reply must be a JSON array of categories; Gson throws on malformed text. The
                // list is copied into an ArrayList because Arrays.asList cannot grow.
                activity.categories = new ArrayList<>(Arrays.asList(new Gson().fromJson((String) msg.obj, VideoCategoryEntry[].class)));
                activity.adapter = new CategoryAdapter(activity, activity.categories);
                activity.listView.setAdapter(activity.adapter);
                return true;
            }
            case 5: {
                VideoListActivity activity = (VideoListActivity) owner;
                activity.overlayView.setVisibility(View.GONE);
                if (msg.obj == null) {
                    ImageLoader.showMessage(activity, activity.getString(R.string.net_error_msg));
                    return true;
                }
                // The same parsing as the category list, here into VideoEntry objects.
                activity.videos = new ArrayList<>(Arrays.asList(new Gson().fromJson((String) msg.obj, VideoEntry[].class)));
                activity.adapter = new VideoAdapter(activity, activity.videos);
                activity.listView.setAdapter(activity.adapter);
                return true;
            }
            // Result code 1 tells the caller there was no network before the screen closes.
            case 29: // ActivityDownloadLibs: no network
                ((android.app.Activity) owner).setResult(1);
                ((android.app.Activity) owner).finish();
                return false;
            case 2: {
                PopupDictionaryActivity activity = (PopupDictionaryActivity) owner;
                activity.loadingView.setVisibility(View.GONE);
                if (msg.obj == null) {
                    activity.resultView.setText(R.string.server_error_message);
                    return true;
                }
                activity.meaning = new Gson().fromJson((String) msg.obj, Mean.class);
                // An empty meaning from the server is shown as "not found" instead of a blank.
                if (activity.meaning.getMean().equals("")) {
                    activity.resultView.setText(R.string.translate_not_found);
                } else {
                    activity.resultView.setText(activity.meaning.getMean());
                }
                return true;
            }
            case 3: {
                TranslateActivityV2 activity = (TranslateActivityV2) owner;
                activity.progressBar.setVisibility(View.GONE);
                activity.translationView.setVisibility(View.VISIBLE);
                // The JSON is parsed only when obj is present, so mean is null only in the first
                // branch below.
                String mean = msg.obj == null ? null : new Gson().fromJson((String) msg.obj, Mean.class).getMean();
                if (msg.obj == null) {
                    activity.translationView.setText(R.string.server_error_message);
                } else if (mean.equals("")) {
                    activity.translationView.setText(R.string.translate_not_found);
                } else {
                    activity.translationView.setText(mean);
                }
                return true;
            }
            case 26: {
                AdsListActivity activity = (AdsListActivity) owner;
                // The splash animation is cleared before the view is hidden.
                activity.splashView.clearAnimation();
                activity.splashView.setVisibility(View.GONE);
                if (msg.obj == null) {
                    Toast.makeText(activity, R.string.server_error_message, Toast.LENGTH_SHORT).show();
                    return true;
                }
                // The ads list is kept on the activity and passed straight to the adapter.
                activity.ads = new ArrayList<AdEntry>(Arrays.asList(new Gson().fromJson((String) msg.obj, AdEntry[].class)));
                activity.adList.setAdapter(new AdsAdapter(activity, activity.ads));
                return true;
            }
            default:
                // Unknown codes return false, so Handler's own handleMessage still runs.
                return false;
        }
    }
}
