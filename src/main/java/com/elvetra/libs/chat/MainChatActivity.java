/*
 * Entry screen for chat, offering three filter levels and a history view, which sends the user on
 * to the room chat. onCreate wires the header, the buttons and their listener classes, and starts
 * loading an interstitial ad. onResume shows that ad if it has loaded, rereads sign-in state, and
 * posts a request whose reply goes to a Handler callback, or shows a no-network message when
 * offline. Listeners call the static helpers with the activity, and those helpers read the shared
 * isLoggedIn and needToAskInappPurchase fields to choose the sign-in prompt, the filter screen or
 * the room chat.
 */
package com.elvetra.libs.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.elvetra.libs.common.CommonUtils;
import com.elvetra.libs.common.DialogUtils;
import com.elvetra.libs.entry_account.UserData;
import com.elvetra.libs.http.HttpRequestTask;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import util.AdHelper;

public class MainChatActivity extends Activity {

    private View historyButton;
    private View filterButtonOne;
    private View filterButtonTwo;
    private View filterButtonThree;
    private static int counter;
    boolean updateAlertShown = false;
    boolean needToAskInappPurchase = true;
    private InterstitialAd interstitialAd;
    boolean isLoggedIn;

    /**
     * Builds a new interstitial on each call, replacing any earlier one; the listener is set after
     * loadAd has been called.
     */
    final void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(AdHelper.createAdRequest());
        interstitialAd.setAdListener(new InterstitialAdListener(this));
    }

    /**
     * Needs network, otherwise only a message is shown. Extras of the given intent, such as a
     * filter screen's result data, are copied onto the room chat intent; null starts it with no
     * extras.
     */
    final void startRoomChat(Intent intent) {
        if (!CommonUtils.isNetworkAvailable(this)) {
            DialogUtils.showMessage(R.string.no_network_message, this);
        } else {
            Intent intent2 = new Intent(this, RoomChatActivity.class);
            if (intent != null) {
                intent2.putExtras(intent);
            }
            startActivity(intent2);
        }
    }

    /**
     * Checks run in order: sign-in first, then the filter screen, then the room chat. LEVEL_ONE
     * maps to request code 1, LEVEL_TWO to 2, and any other value to 3, the same codes
     * onActivityResult accepts.
     */
    static void openFilter(MainChatActivity activity, int filterType) {
        if (!activity.isLoggedIn) {
            // Not signed in: offer to open the sign-in screen
            if (activity != null) {
                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    builder = new AlertDialog.Builder(activity);
                } else {
                    builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
                }
                builder.setTitle(R.string.dialog_title);
                builder.setMessage(R.string.login_required_message);
                builder.setPositiveButton(android.R.string.ok, new OpenSignInClickListener(activity, activity));
                builder.setNegativeButton(android.R.string.cancel, new DismissClickListener(activity));
                builder.show();
            }
            return;
        }
        if (activity.needToAskInappPurchase) {
            Intent intent = new Intent(activity, ChatFilterActivity.class);
            intent.putExtra(ChatLevels.EXTRA_LEVEL, filterType);
            if (filterType == ChatLevels.LEVEL_ONE) {
                activity.startActivityForResult(intent, 1);
            } else if (filterType == ChatLevels.LEVEL_TWO) {
                activity.startActivityForResult(intent, 2);
            } else {
                activity.startActivityForResult(intent, 3);
            }
            return;
        }
        // Reached only when signed in and the filter screen is turned off.
        activity.startRoomChat(null);
    }

    static void showUpdateAlert(MainChatActivity activity, boolean mustUpdate) {
        Log.d("devuser", "private void showUpdateAlert(final boolean isMustUpdate) {");
        // Set before the dialog is built, so the flag is true even while the dialog is still open.
        activity.updateAlertShown = true;
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(activity);
        } else {
            builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        }

        builder.setTitle(R.string.dialog_title);
        // mustUpdate true gives the must-update text with a cancel label, false gives the
        // update-available text with a later label; the negative listener also receives the flag.
        builder.setMessage(mustUpdate ? R.string.must_update_message : R.string.update_available_message);
        builder.setPositiveButton(R.string.update_button, new UpdateClickListener(activity));
        builder.setNegativeButton(mustUpdate ? android.R.string.cancel : R.string.later_button, new UpdateLaterClickListener(activity, mustUpdate));
        // Not cancelable, so only the two buttons close it.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("MainChatActivity", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Only RESULT_OK from codes 1 to 3 opens the room chat, with the returned data's extras; a
        // cancelled filter screen leaves the user here.
        if ((requestCode == 1 || requestCode == 2 || requestCode == 3) && resultCode == RESULT_OK) {
            startRoomChat(data);
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires requestFeature to be called before setContentView; the bar is then
        // hidden at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
            if (getActionBar() != null) {
                getActionBar().hide();
            }
        }
        setContentView(R.layout.activity_main_chat);
        CommonUtils.setStatusBarColor(R.color.status_bar, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Extend the header under the status bar
            int i = CommonUtils.getStatusBarHeight(this);
            FrameLayout headerLayout = (FrameLayout) findViewById(R.id.header_layout);
            if (headerLayout.getLayoutParams() != null) {
                // The header grows by the status bar height and its top padding is set to that
                // height, so content sits below the bar; for example, a 24 px bar on a 56 px
                // header gives 80 px with 24 px top padding.
                headerLayout.getLayoutParams().height += i;
            }
            headerLayout.setPadding(0, i, 0, headerLayout.getPaddingBottom());
        }
        // Defaults to true when the extra is absent; the package check below forces false for that
        // one package.
        this.needToAskInappPurchase = getIntent().getBooleanExtra("needToAskInappPurchase", true);
        if (getPackageName().equals("com.elvetra.phatamtienganh")) {
            this.needToAskInappPurchase = false;
        }
        ((TextView) findViewById(R.id.title_text)).setText(R.string.chat_title);
        findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this));
        this.filterButtonOne = findViewById(R.id.filter_button_one);
        this.filterButtonTwo = findViewById(R.id.filter_button_two);
        this.filterButtonThree = findViewById(R.id.filter_button_three);
        this.historyButton = findViewById(R.id.history_button);
        this.filterButtonOne.setOnClickListener(new LevelOneClickListener(this));
        this.filterButtonTwo.setOnClickListener(new LevelTwoClickListener(this));
        this.filterButtonThree.setOnClickListener(new LevelThreeClickListener(this));
        this.historyButton.setOnClickListener(new HistoryClickListener(this));

        // Loading starts here so that the ad can be ready on a later onResume.
        loadInterstitialAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows only if not finishing and the ad exists and has loaded; ReloadInterstitialRunnable
        // then runs 3000 ms later.
        if (!(isFinishing() || interstitialAd == null || !interstitialAd.isLoaded())) {
            interstitialAd.show();
            new Handler().postDelayed(new ReloadInterstitialRunnable(this), 3000L);
        }
        // Reread on every resume, so coming back from the sign-in screen updates the check in
        // openFilter.
        this.isLoggedIn = UserData.isLogin(this);
        if (CommonUtils.isNetworkAvailable(this)) {
            Handler responseHandler = new Handler(new OnlineStatusCallback(this));
            ArrayList arrayList = new ArrayList();
            // The request carries a single parameter, version set to 3.
            arrayList.add(new BasicNameValuePair("version", Integer.toString(3)));
            HttpRequestTask httpRequestTask = new HttpRequestTask();
            httpRequestTask.setHandler(responseHandler);
            httpRequestTask.setParams(arrayList);
            httpRequestTask.setRequestType(4);
            httpRequestTask.setUrl("https://chat.example/v2/chat/online");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // From Honeycomb on, AsyncTask.execute runs tasks one at a time; the thread pool
                // executor lets this request run in parallel with other tasks.
                httpRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                // Returning here skips the offline message below.
                return;
            } else {
                httpRequestTask.execute();
                return;
            }
        }
        // Reached only when offline; the Handler with NoNetworkFinishCallback is passed along with
        // the message.
        DialogUtils.showMessage(R.string.no_network_message, this, new Handler(new NoNetworkFinishCallback(this)));
    }
}
