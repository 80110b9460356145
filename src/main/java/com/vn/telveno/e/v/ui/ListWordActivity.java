/*
 * Backs several word-list screens that share one layout: it wires the list fragment, search
 * fragment, footer buttons and popup menu, and picks colors, practice types and visible menu items
 * by checking which subclass is running. Subclasses implement refreshList, and uiHandler pushes
 * the shared entries list into WordListFragment, the title count and the empty view. The practice,
 * listening and picture-game screens each receive a packed list of words. The picture games are
 * gated behind a VIP flag, which the in-app billing connection can set from past or new purchases.
 * syncData restores data from a signed-in account, and syncPending carries a sync request across
 * the sign-in screen.
 */
package com.vn.telveno.e.v.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.expansion.downloader.me.control.WebserviceTask;
import com.expansion.downloader.me.control.WordActionListener;
import com.expansion.downloader.me.control.WordControl;
import com.expansion.downloader.me.database.WordDatabase;
import com.expansion.downloader.me.entry.LessonEntry;
import com.elvetra.libs.entry.WebserviceMess;
import com.expansion.downloader.me.entry.WordEntry;
import com.expansion.downloader.me.entry_account.DicUser;
import com.elvetra.libs.common.DialogUtils;
import com.expansion.downloader.me.util.WordAudio;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.elvetra.libs.account.SignInActivity;
import com.elvetra.libs.common.CommonUtils;
import com.elvetra.libs.common.EntryListUtil;
import com.elvetra.libs.common.PrefsUtil;
import com.elvetra.libs.common.ToastUtil;
import com.elvetra.libs.entry_account.User;
import com.elvetra.libs.entry_account.UserData;
import com.elvetra.libs.practice.GamePracticeActivity;
import com.elvetra.libs.practice.ListeningPracticeActivity;
import com.elvetra.libs.vip.VipManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public abstract class ListWordActivity extends FragmentActivity implements WordActionListener, WordSelectListener {

    /**
     * Found by id in onCreate before any click listener can run; toggleFavorite, taskHandler,
     * uiHandler and onResume all call into it.
     */
    WordListFragment wordListFragment;

    /**
     * Shuffles the list and keeps at most 200 entries.
     */
    public static void shuffleAndTrim(ArrayList<WordEntry> WordEntries) {
        // Lists of zero, one or two entries are left exactly as they are, so nothing is shuffled
        // or trimmed for them.
        if (WordEntries != null && WordEntries.size() > 2) {
            // For example, 350 entries give maxCount 200: the first 200 slots are swapped with
            // random slots, then everything past index 199 is dropped.
            int maxCount = Math.min(200, WordEntries.size());
            shuffle(WordEntries, maxCount);
            // Removing at the fixed index maxCount shifts later elements down, so the loop runs
            // until the size equals maxCount.
            while(maxCount < WordEntries.size()) {
                WordEntries.remove(maxCount);
            }
        }
    }
    /**
     * Swaps each of the first nMaxSwap entries with a random entry.
     */
    public static void shuffle(ArrayList<WordEntry> WordEntries, int nMaxSwap) {
        // Same guard as shuffleAndTrim, so lists of two or fewer entries keep their order.
        if (WordEntries != null && WordEntries.size() > 2) {
            int maxCount = Math.min(nMaxSwap, WordEntries.size());
            for (int index = 0; index < maxCount; index++) {
                // The swap target is drawn from the whole list, not only the first nMaxSwap slots,
                // so words past the limit can move into the kept range.
                int to = CommonUtils.randomInt(WordEntries.size() - 1);
                if (index != to) {
                    WordEntry tmp = WordEntries.get(index);
                    WordEntries.set(index, WordEntries.get(to));
                    WordEntries.set(to, tmp);
                }
            }
        }
    }
    /**
     * Routes a tapped entry to a detail screen by its type. Types 0 and 4 open the word detail
     * with EXTRA_IS_ANH_VIET true, and type 1 opens it with false plus the gotonote flag. Types 2
     * and 3 open the text editor with request code 2, which onActivityResult answers by refreshing
     * the adapter. Any other type, or a null entry, does nothing. FLAG_ACTIVITY_CLEAR_TOP reuses
     * an existing detail activity already in the task.
     */
    @Override
    public final void onWordSelected(WordEntry entry, boolean openNote) {
        if (entry != null) {
            Intent openWordDetail = new Intent(this, WordDetailActivityNew.class);
            openWordDetail.putExtra("WordEntry", entry);
            openWordDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Inside case 0 the type is already 0, so the inner check always picks the true
            // branch.
            switch(entry.getType()) {
                case 0:
                    if (entry.getType() == 0) {
                        openWordDetail.putExtra("EXTRA_IS_ANH_VIET", true);
                    } else {
                        openWordDetail.putExtra("EXTRA_IS_ANH_VIET", false);
                    }
                    startActivity(openWordDetail);
                    break;
                case 1:
                    openWordDetail.putExtra("EXTRA_IS_ANH_VIET", false);
                    openWordDetail.putExtra("gotonote", openNote);
                    startActivity(openWordDetail);
                    break;
                // Types 2 and 3 share the editor path, opened in view mode (add_mode false),
                // unlike the add button in onCreate.
                case 2:
                case 3:
                    Intent openTextDetail = new Intent(this, TranslateTextEditActivity.class);
                    openTextDetail.putExtra("WordEntry", entry);
                    openTextDetail.putExtra("add_mode", false);
                    startActivityForResult(openTextDetail, 2);
                    break;
                case 4:
                    openWordDetail.putExtra("EXTRA_IS_ANH_VIET", true);
                    startActivity(openWordDetail);
                    break;
            }
        }
    }
    /**
     * Only FavoriteActivity and RecentActivity show a count. For example, 12 favorites give the
     * btnYourWord text followed by "(12)". Other subclasses keep whatever title they set.
     */
    final void updateTitleCount(List<WordEntry> WordEntries) {
        if(this instanceof FavoriteActivity) {
            if(titleView!=null && WordEntries!=null) {
                titleView.setText(getString(R.string.btnYourWord)+"("+WordEntries.size()+")");
            }
        }
        if(this instanceof RecentActivity) {
            if(titleView!=null && WordEntries!=null) {
                titleView.setText(getString(R.string.btnRecentWord)+"("+WordEntries.size()+")");
            }
        }
    }
    /**
     * Flips an entry's favorite state in the database and on the entry, then shows a toast,
     * refreshes the list and calls WordControl.update. A helper is opened and closed on each call.
     */
    @Override
    public void toggleFavorite(WordEntry e) {
        WordDatabase helper = new WordDatabase(this);
        // Type 4 is rewritten to 0 on the entry itself before the database call, so the favorite
        // is stored and removed under type 0.
        if(e.getType()== 4) {
            e.setType(0);
        }
        // The entry's own isFavorite flag decides add or remove, so it must match the database row
        // for the toggle to go the right way.
        if (e.isFavorite()) {
            helper.deleteFavorite(e.getWord(), e.getType());

            e.setFavorite(false);
            Toast.makeText(
                    this,
                    getString(R.string.remove_favorite_success, e.getWord()),
                    Toast.LENGTH_LONG).show();
        } else {
            helper.addFavorite(e.getWord(), e.getMean(), e.getType());

            e.setFavorite(true);
            Toast.makeText(this,
                    getString(R.string.add_favorite_success, e.getWord()),
                    Toast.LENGTH_LONG).show();
        }
        // The helper is closed before the adapter refresh and WordControl.update run.
        helper.close();
        wordListFragment.refreshAdapter();
        WordControl.update(this);
    }

    /**
     * When true, uiHandler sorts entries with their natural ordering on every load. toggleSort and
     * the sort menu items flip it.
     */
    boolean sortAlphabetically = false;
    /**
     * Passed unchanged as the color extra to the practice, listening and game screens.
     */
    int color;
    View listenButton;
    View practiceButton;
    Button oneImageButton;
    Button fourImagesButton;
    ImageView addButton;
    TextView statusBar;

    public abstract void refreshList();
    protected void onDeleteAll(){

    }
    void onListLoaded() {

    }

    /**
     * Reused by syncData: a new dialog is built only when none exists or the old one is no longer
     * showing.
     */
    ProgressDialog progressDialog = null;
    SearchFragment searchFragment=null;

    /**
     * Backs the list, the practice launches, the learn requests and the menu's empty check.
     * Sorting happens in place on this instance.
     */
    public ArrayList<WordEntry> entries=new ArrayList<>();
    /**
     * Non-null only for lesson screens. A lesson drives kid mode (hidden search, menu and edit
     * search) and the package_id and is_kid extras.
     */
    public LessonEntry lesson = null;
    TextView titleView;

    /**
     * Applies a finished load to the screen. It leaves edit mode, sorts if asked, applies kid mode
     * for lessons and hands entries to the fragment. It then shows either the list footer or the
     * empty view, updates the title count and calls the onListLoaded hook. Returning false means
     * the message itself is not treated as consumed.
     */
    Handler uiHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Skipped while finishing, because the views it touches may already be going away.
            if (!isFinishing()) {
                findViewById(R.id.ln_footer_delete).setVisibility(View.GONE);
                // Sorting happens before setWords so the fragment receives the list already in
                // order.
                if (sortAlphabetically) {
                    Collections.sort(entries);
                }
                wordListFragment.setEditMode(false);
                // A kid lesson hides the fragment's edit/search field. A non-kid lesson leaves
                // isKid as computed, and screens without a lesson leave the fragment untouched.
                if (lesson != null) {
                    WordListFragment fragment = wordListFragment;
                    fragment.isKid = lesson.is_kid();
                    if (fragment.isKid) {
                        fragment.hideEditSearch();
                    }
                }
                wordListFragment.setWords(entries);
                // With entries the default footer is shown; when empty, the banner container is
                // hidden as well, so no ad shows over an empty view.
                if (entries != null && entries.size() != 0) {
                    findViewById(R.id.emptyView).setVisibility(View.GONE);
                    findViewById(R.id.ln_footer_default).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
                    // The empty branch does not hide ln_footer_default, so the footer keeps
                    // whatever visibility it had before.
                    if (adContainer != null) {
                        adContainer.setVisibility(View.GONE);
                    }
                }
                updateTitleCount(entries);
                // The hook runs last, after the list, empty view and title are already updated.
                onListLoaded();
            }
            return false;
        }
    });

    /**
     * Returns an empty string until onCreate assigns titleView. The learn dialog uses this text in
     * its title and message.
     */
    public final String getTitleText() {
        if (titleView != null) {
            return titleView.getText().toString();
        }
        return "";
    }
    /**
     * Builds the word set for the listening and picture games. It keeps only types 0, 4 and 2,
     * shuffles them and caps the result at 200. For example, 300 entries of which 250 qualify give
     * 200 random-ish picks; null entries give an empty list, never null.
     */
    final ArrayList<WordEntry> getPracticeEntries() {
        ArrayList<WordEntry> list = new ArrayList<WordEntry>();
        if(entries!=null) {
            for(int index=0; index<entries.size(); index++) {
                WordEntry e = entries.get(index);
                // Type 1 and type 3 entries, and any other type, are left out of games.
                if(e.getType()== 0 || e.getType()==4 || e.getType()==2) {
                    list.add(e);
                }
            }
            // Same cap-and-trim steps as shuffleAndTrim, applied to the filtered copy so entries
            // itself keeps its order.
            int maxCount = Math.min(200, list.size());
            shuffle(list, maxCount);
            while(maxCount < list.size()) {
                list.remove(maxCount);
            }
        }
        return list;
    }
    /**
     * Restores the signed-in user's data, then reloads the list. It returns quietly when no user
     * object is stored or the user is not logged in. With no network it only shows a toast.
     */
    protected final void syncData() {
        // The stored user object is read under a fixed preference key. A null result ends the sync
        // before any dialog is created.
        final UserData data = (UserData) PrefsUtil.getObject(getApplicationContext(), "__PREFS_OBJECT_USER__", UserData.class);
        if (data == null) {
            return;
        }
        // Both checks are needed: a stored user object alone does not count as logged in.
        if(!UserData.isLogin(this)) {
            return;
        }
        if(!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.show(R.string.error_no_network, this);
            return;
        }
        String strMess=getString(R.string.processing);
        // The dialog is only created and shown if none is already visible, so repeated calls do
        // not stack dialogs.
        if(progressDialog==null || (!progressDialog.isShowing())) {
            boolean created;
            // If building the dialog throws, the sync still proceeds without a progress indicator.
            try {
                progressDialog=new ProgressDialog(this);
                created = true;
            }catch(Exception e) {
                created = false;
            }
            if (created) {
                progressDialog.setMessage(strMess);
                progressDialog.show();
                progressDialog.setCancelable(false);
            }
        }
        // backupGetData reports back through this Handler; a nonzero msg.arg1 is read as success.
        DicUser user=new DicUser(data);
        user.backupGetData(getApplicationContext(), new Handler(new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message msg) {
                if (!isFinishing()) {
                    // On failure the list is not reloaded, but the dialog is still dismissed and
                    // the failure toast is shown.
                    if (msg.arg1 != 0) {
                        if (data != null) {
                            // A sync that began after sign-in clears the pending flag and, 1.5
                            // seconds later, calls WordControl.update with the application
                            // context.
                            if (syncPending) {
                                syncPending = false;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        WordControl.update(getApplicationContext());
                                    }
                                }, 1500);
                            }
                            refreshList();
                        }
                    }
                    // Dismissal is wrapped in try because the window may already be gone. Nothing
                    // else depends on it.
                    if (progressDialog != null) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                    // The same arg1 test picks between the restore-success and sync-failed
                    // messages.
                    ToastUtil.show(msg.arg1 != 0 ? R.string.restore_success : R.string.syncDataFailed, ListWordActivity.this);
                }
                return false;
            }
        }));
    }
    /**
     * Set when the user picks sync while logged out and the sign-in screen opens. onResume then
     * runs syncData instead of only refreshing the adapter.
     */
    boolean syncPending=false;
    /**
     * Handles two request codes. Code 2 comes from the text editor (onWordSelected and the add
     * button) and refreshes the list on RESULT_OK. Code 1001 comes from purchaseVip: a background
     * thread asks the billing service to consume the purchase, and on RESULT_OK the purchase JSON
     * is parsed and VIP is set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the editor triggers a refresh; a cancel leaves the list as it is.
        if(requestCode==2 && resultCode==RESULT_OK) {
            wordListFragment.refreshAdapter();
        }
        // The extras read here are the billing response code, purchase JSON and signature.
        if (requestCode == 1001) {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            final String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            // Billing binder calls block, so consumption runs on its own thread, and any exception
            // there is dropped.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        billingService.consumePurchase(3, getPackageName(), purchaseData);
                    } catch (Exception e) {

                    }
                }
            }).start();
            // A purchase JSON that is null or lacks productId throws here and shows upgrade_fail
            // instead of granting VIP.
            if (resultCode == RESULT_OK) {
                //success
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    ToastUtil.show(R.string.upgrade_success, this);
                    VipManager.setVip(this);
                } catch (Exception e) {
                    ToastUtil.show(R.string.upgrade_fail, this);
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Back first cancels an active search, then closes an open but idle search panel, and only
     * then leaves the screen. Both search cases restore the search button and title.
     */
    @Override
    public void onBackPressed() {
        // searchFragment is null when word data was not ready in onCreate, so that check goes
        // straight to the container's visibility.
        if(searchFragment!=null && searchFragment.isSearching()) {
            searchFragment.cancelSearch();
            searchContainer.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        } else if (searchContainer.getVisibility()==View.VISIBLE) {
            searchContainer.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    View menuButton;
    View clearButton;
    View searchButton;
    View searchContainer;

    /**
     * Billing connection bound in onCreate for non-VIP users only. The binder is kept in
     * billingService for purchaseVip and onActivityResult, and cleared on disconnect.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            billingService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            billingService = IInAppBillingService.Stub.asInterface(service);
            // On connect, owned purchases are checked off the main thread. Any owned item whose
            // sku is vip_user sets VIP, which onResume then uses to hide the banner.
            if(!VipManager.isVip(ListWordActivity.this)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (billingService != null) {
                            try {
                                Bundle ownedItems = billingService.getPurchases(3, getPackageName(), "inapp", null);
                                int response = ownedItems.getInt("RESPONSE_CODE");
                                // Zero is the billing OK code. Any other response, or any
                                // exception while reading the bundle, leaves the VIP flag
                                // unchanged.
                                if (response == 0) {
                                    ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                                    ArrayList<String> purchaseDataList2 = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                                    ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                                    String continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                                    // The three lists are read as parallel arrays: index i in each
                                    // refers to the same purchase.
                                    for (int i = 0; i < purchaseDataList2.size(); ++i) {
                                        String purchaseData = purchaseDataList2.get(i);
                                        String signature = signatureList.get(i);
                                        String sku = purchaseDataList.get(i);
                                        if (sku.equals("vip_user")) {
                                            VipManager.setVip(ListWordActivity.this);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }).start();
            }
        }

    };


    /**
     * Builds the whole screen. It inflates the layout and binds billing for non-VIP users, then
     * wires the buttons, search, menu and back arrow and loads an ad banner. It then calls
     * refreshList and finally builds the App Indexing client that onStart and onStop use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PackageDetailActivity must have lesson set before this runs. Otherwise the activity
        // finishes before any layout or field is set up.
        if(this instanceof PackageDetailActivity && lesson==null) {
            finish();
            return;
        }
        setContentView(R.layout.list_word_activity);
        // Non-VIP users bind to the billing service so past purchases can be found and a purchase
        // can be made.
        if(!VipManager.isVip(this)) {
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        }
        practiceButton=findViewById(R.id.btn_practice);
        practiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Practice opens only if word audio data or practice data is present; otherwise a
                // dialog explains that the data is missing.
                if(WordAudio.isDataReady(ListWordActivity.this) || CommonUtils.hasPracticeData(ListWordActivity.this)) {
                    Intent openPractice=new Intent(ListWordActivity.this, PracticeActivity.class);
                    openPractice.putExtra("color", color);
                    // The first matching subclass picks the type. For example, ToeicActivity gives
                    // 3 and IELTSWordList gives 6; an unmatched subclass keeps the default 1.
                    int practice_type = 1;
                    if(ListWordActivity.this instanceof FavoriteActivity) {
                        practice_type = 1;
                    } else if(ListWordActivity.this instanceof RecentActivity) {
                        practice_type = 2;
                    } else if(ListWordActivity.this instanceof ToeicActivity){
                        practice_type=3;
                    } else if(ListWordActivity.this instanceof ToeflActivity){
                        practice_type=5;
                    } else if(ListWordActivity.this instanceof Essential3000Activity) {
                        practice_type = 7;
                    } else if(ListWordActivity.this instanceof IrregularWordList) {
                        practice_type=4;
                    } else if(ListWordActivity.this instanceof IELTSWordList) {
                        practice_type=6;
                    }  else if(ListWordActivity.this instanceof PackageDetailActivity) {
                        practice_type=8;
                    }
                    openPractice.putExtra("practice_type", practice_type);
                    // Only package screens with a lesson send package_id and is_kid with the
                    // practice request.
                    if(ListWordActivity.this instanceof PackageDetailActivity) {
                        if(lesson!=null) {
                            openPractice.putExtra("package_id", lesson.getPackage_id());
                            openPractice.putExtra("is_kid", lesson.is_kid());
                        }
                    }
                    openPractice.putExtra("entries", EntryListUtil.pack(entries));
                    startActivity(openPractice);
                } else {
                    DialogUtils.show(R.string.error_data_not_downloaded_for_practice, ListWordActivity.this);
                }
            }
        });
        listenButton=findViewById(R.id.btn_practice_listen);
        listenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<WordEntry> entries2Practice = getPracticeEntries();
                // Listening needs at least two qualifying words (types 0, 4 or 2) after filtering,
                // not two entries of any type.
                if(entries2Practice.size()<2) {
                    ToastUtil.show(getString(R.string.game_not_enough_word, 2), ListWordActivity.this);
                } else {
                    Intent intent = new Intent(getApplicationContext(), ListeningPracticeActivity.class);
                    if(lesson!=null) {
                        intent.putExtra("is_kid", lesson.is_kid());
                    }
                    intent.putExtra("color", color);
                    intent.putExtra("entries", EntryListUtil.pack(entries2Practice));
                    startActivity(intent);
                }
            }
        });
        oneImageButton=(Button)findViewById(R.id.btn_game_1_image);
        oneImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startGame(R.id.btn_game_1_image);
            }
        });
        fourImagesButton=(Button)findViewById(R.id.btn_game_4_images);
        fourImagesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startGame(R.id.btn_game_4_images);
            }
        });
        // The add button opens the text editor in add mode with an empty entry under request code
        // 2, so a saved entry refreshes the list. It is only made visible for FavoriteActivity.
        addButton=(ImageView)findViewById(R.id.btnAdd);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WordEntry te=new WordEntry();
                Intent openTextDetail = new Intent(ListWordActivity.this, TranslateTextEditActivity.class);
                openTextDetail.putExtra("WordEntry", te);
                openTextDetail.putExtra("add_mode", true);
                startActivityForResult(openTextDetail, 2);
            }
        });

        // Button colors depend on the subclass: yellow for favorites, red for recent, pink for
        // packages, and the important style for the rest.
        if(this instanceof FavoriteActivity) {
            practiceButton.setBackgroundResource(R.drawable.btn_fill_background_selector_yellow);
            listenButton.setBackgroundResource(R.drawable.btn_fill_background_selector_yellow);
            addButton.setVisibility(View.VISIBLE);
        } else if(this instanceof RecentActivity) {
            practiceButton.setBackgroundResource(R.drawable.btn_fill_background_selector_red);
            listenButton.setBackgroundResource(R.drawable.btn_fill_background_selector_red);
        } else if(this instanceof PackageDetailActivity) {
            practiceButton.setBackgroundResource(R.drawable.btn_fill_background_selector_pink);
            listenButton.setBackgroundResource(R.drawable.btn_fill_background_selector_pink);
        } else {
            practiceButton.setBackgroundResource(R.drawable.btn_fill_background_selector_important);
            listenButton.setBackgroundResource(R.drawable.btn_fill_background_selector_important);
        }
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        searchContainer=findViewById(R.id.searchFragmentContainer);
        statusBar = (TextView) findViewById(R.id.txtStatusBar);
        // The returned value is used as a pixel height, not a color, despite the variable name.
        int colorId=CommonUtils.getStatusBarHeight(R.color.background_status_bar, this);
        // From KitKat on, the search panel is padded down and the status-bar view sized to that
        // height; on older versions the view is hidden.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            searchContainer.setPadding(searchContainer.getPaddingLeft(), colorId, searchContainer.getPaddingRight(), searchContainer.getPaddingBottom());
            statusBar.setHeight(colorId);
            statusBar.setVisibility(View.VISIBLE);
        } else {
            statusBar.setVisibility(View.GONE);
        }
        // The list fragment is inflated with the layout, so it can be looked up right after
        // setContentView.
        wordListFragment=(WordListFragment)getSupportFragmentManager().findFragmentById(R.id.wordListFragment);
        clearButton=findViewById(R.id.btnClear);
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Each tap flips edit mode and swaps the delete footer with the default footer.
                // The menu's delete item and the Done button reuse this tap.
                wordListFragment.setEditMode(!wordListFragment.editMode);
                if(wordListFragment.editMode) {
                    findViewById(R.id.ln_footer_delete).setVisibility(View.VISIBLE);
                    findViewById(R.id.ln_footer_default).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.ln_footer_delete).setVisibility(View.GONE);
                    findViewById(R.id.ln_footer_default).setVisibility(View.VISIBLE);
                }
            }
        });
        menuButton=findViewById(R.id.btnMenu);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu is rebuilt on every tap, so item states always follow the current
                // entries, subclass and login state.
                PopupMenu popup = new PopupMenu(ListWordActivity.this, menuButton);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_list_word, popup.getMenu());
                // Items are addressed by position, so this logic depends on the item order in
                // menu_list_word. With no entries the first four are disabled and item 4 stays
                // enabled.
                if(entries==null || entries.size()==0) {
                    popup.getMenu().getItem(0).setEnabled(false);
                    popup.getMenu().getItem(1).setEnabled(false);
                    popup.getMenu().getItem(2).setEnabled(false);
                    popup.getMenu().getItem(3).setEnabled(false);
                    popup.getMenu().getItem(4).setEnabled(true);
                }
                // Item 0 is hidden for recent, favorite and Essential3000 screens and shown
                // everywhere else.
                if (ListWordActivity.this instanceof RecentActivity || ListWordActivity.this instanceof FavoriteActivity || ListWordActivity.this instanceof Essential3000Activity) {
                    popup.getMenu().getItem(0).setVisible(false);
                } else {
                    popup.getMenu().getItem(0).setVisible(true);
                }
                // Item 3 appears only on favorite and recent screens.
                if (ListWordActivity.this instanceof FavoriteActivity || ListWordActivity.this instanceof RecentActivity) {
                    popup.getMenu().getItem(3).setVisible(true);
                } else {
                    popup.getMenu().getItem(3).setVisible(false);
                }
                // Item 5 starts hidden and is shown only for a logged-in favorites screen.
                popup.getMenu().getItem(5).setVisible(false);
                // Item 4 is shown only on the favorites screen. Its title asks the user to log in
                // when logged out, and offers sync when logged in.
                if (ListWordActivity.this instanceof FavoriteActivity) { // favorite activity
                    popup.getMenu().getItem(4).setVisible(true);
                    if (!UserData.isLogin(ListWordActivity.this)) {
                        popup.getMenu().getItem(4).setTitle(R.string.syn_menu_login);
                    } else {
                        popup.getMenu().getItem(4).setTitle(R.string.syn_menu);
                        popup.getMenu().getItem(5).setVisible(true);
                    }
                } else {
                    popup.getMenu().getItem(4).setVisible(false);
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Learn asks the user to confirm, then sends the whole list as a
                        // webservice message; taskHandler refreshes the list when the task reports
                        // back.
                        if (item.getItemId() == R.id.menu_learn) {
                            final AlertDialog dialog = new AlertDialog.Builder(ListWordActivity.this, AlertDialog.THEME_HOLO_LIGHT).create();
                            dialog.setTitle(getString(R.string.reminder_mess_title, getTitleText()));
                            dialog.setMessage(getString(R.string.learnMessage, getTitleText(), getTitleText()));
                            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btnLearnAll), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int i) {
                                    WebserviceMess message = new WebserviceMess();
                                    // Message id 99 is sent for learn-all and 100 for the
                                    // alternative button. Both carry the same entries list.
                                    message.setMessId(99);
                                    message.setData(entries);
                                    WebserviceTask task = new WebserviceTask(ListWordActivity.this, taskHandler, message);
                                    task.setProgressMessage("", getString(R.string.processing));
                                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    di.dismiss();
                                }
                            });
                            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.btnLearnAllNot), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int i) {
                                    WebserviceMess message = new WebserviceMess();
                                    message.setMessId(100);
                                    message.setData(entries);
                                    WebserviceTask task = new WebserviceTask(ListWordActivity.this, taskHandler, message);
                                    task.setProgressMessage("", getString(R.string.processing));
                                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    di.dismiss();
                                }
                            });
                            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.btnCancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int i) {
                                    di.dismiss();
                                }
                            });
                            dialog.show();
                        } else if (item.getItemId() == R.id.menu_sort_az) {
                            // Setting false before toggleSort flips it to true, so this item sorts
                            // entries in place.
                            sortAlphabetically = false;
                            toggleSort();
                        } else if (item.getItemId() == R.id.menu_sort_latest) {
                            // Setting true before toggleSort flips it to false, so this item
                            // reloads the list in its loaded order through refreshList.
                            sortAlphabetically = true;
                            toggleSort();
                        } else if (item.getItemId() == R.id.menu_delete) {
                            clearButton.performClick();
                        } else if (item.getItemId() == R.id.menu_sync) {
                            // When logged out, syncPending is set and the sign-in screen opens.
                            // onResume then runs syncData when the user returns.
                            if (UserData.isLogin(ListWordActivity.this)) {
                                //backup data
                                syncData();
                            } else {
                                syncPending = true;
                                Intent openSignin = new Intent(ListWordActivity.this, SignInActivity.class);
                                startActivity(openSignin);
                            }
                        } else if (item.getItemId() == R.id.menu_logout) {
                            // The logout handler ignores the result. The local login flag is
                            // cleared and the success dialog is shown without waiting for it.
                            User user = new User(UserData.getUserData(ListWordActivity.this));
                            Handler logoutHandler = new Handler(new Handler.Callback() {

                                @Override
                                public boolean handleMessage(Message msg) {
                                    return false;
                                }
                            });
                            user.logout(logoutHandler);
                            // Clearing this preference is what later makes the login checks in
                            // syncData and the menu see a logged-out user.
                            PrefsUtil.putBoolean(ListWordActivity.this, "__PREFS_BOOLEAN_LOG_IN__", false);
                            DialogUtils.show(R.string.logout_success, ListWordActivity.this);
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });
        findViewById(R.id.btnDeleteAll).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onDeleteAll();
            }
        });
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                clearButton.performClick();
            }
        });
        searchButton=findViewById(R.id.btnSearch);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchContainer.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.INVISIBLE);
                titleView.setVisibility(View.INVISIBLE);
                if(searchFragment!=null) {
                    searchFragment.showKeyboard();
                }
            }
        });
        // Touching the background cancels any search and hides the keyboard. Returning false lets
        // the touch continue to other handlers.
        View background=findViewById(R.id.background);
        if(background!=null) {
            background.setOnTouchListener(new View.OnTouchListener() {

                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction()==MotionEvent.ACTION_DOWN && searchFragment!=null) {
                        searchFragment.cancelSearch();
                        searchFragment.hideKeyboard();
                    }
                    return false;
                }
            });
        }
        ((ViewGroup)findViewById(R.id.searchFragmentContainer)).removeAllViews();
        // The search fragment is only added when word data is ready; without it the search button
        // is hidden, and searchFragment stays null.
        if(WordAudio.isDataReady(this)) {
            searchFragment=SearchFragment.newInstance("");
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.searchFragmentContainer, searchFragment);
            ft.commit();
        } else {
            searchButton.setVisibility(View.GONE);
        }
        findViewById(R.id.emptyView).setVisibility(View.GONE);
            findViewById(R.id.btnFavorite).setVisibility(View.GONE);
        titleView=(TextView)findViewById(R.id.txtTitle);
        titleView.setSelected(true);
        findViewById(R.id.btnReturn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Back arrow closes an open search panel first. That branch calls searchFragment
                // directly, which relies on the panel only being opened while the search button is
                // visible.
                if(searchContainer!=null && searchContainer.getVisibility()==View.VISIBLE) {
                    searchContainer.setVisibility(View.GONE);
                    searchFragment.hideKeyboard();
                    searchButton.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
            }
        });
        // The banner loads for non-VIP users except on package screens. adContainer is assigned
        // either way, so uiHandler and onResume can hide it.
        adContainer=(ViewGroup)findViewById(R.id.lnAdmob);
        if(!VipManager.isVip(this) && !(this instanceof PackageDetailActivity)) {
            adView = WordAudio.loadBanner(this, adContainer);
        }
        // By this point titleView, adContainer and wordListFragment are all assigned; uiHandler
        // and updateTitleCount read these fields.
        refreshList();
        menuButton.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.GONE);
        // A kid lesson hides the menu and search buttons. Any lesson hides the fragment's
        // edit/search field.
        if(lesson!=null) {
            if(lesson.is_kid()) {
                menuButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
            }
            wordListFragment.hideEditSearch();
        }
        // Built last in onCreate. Activities that finish early above never build it.
        apiClient = new GoogleApiClient.Builder(ListWordActivity.this).addApi(AppIndex.API).build();

    }

    /**
     * If the list fragment shows its clear button, clicks it; otherwise flips the
     * sort flag and either sorts the entries or reloads them in their original order.
     */
    void toggleSort() {
        // When the fragment's clear button is visible, the tap is passed to that button and the
        // sort flag is left unchanged.
        WordListFragment fragment = wordListFragment;
        if (fragment.clearButton.getVisibility() == View.VISIBLE) {
            fragment.clearButton.performClick();
        } else {
            // Sorting in place plus refreshAdapter reorders the visible list. Turning sorting off
            // has no stored order to restore, so it reloads through refreshList.
            sortAlphabetically = !sortAlphabetically;
            if (sortAlphabetically) {
                if (wordListFragment != null && entries != null) {
                    Collections.sort(entries);
                    wordListFragment.refreshAdapter();
                }
            } else {
                refreshList();
            }
        }
    }

    /**
     * Starts the in-app purchase flow for the VIP upgrade.
     */
    void purchaseVip() {
        // Without a connected billing service nothing happens. Errors while building or launching
        // the buy intent are dropped silently.
        if (billingService != null) {
            try {
                // Billing API version 3 is asked for the one-time vip_user product. The result
                // comes back to onActivityResult under request code 1001.
                Bundle buyIntentBundle = billingService.getBuyIntent(3, getPackageName(), "vip_user", "inapp", "dic_vip+9RzJ");
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
            } catch (Exception e) {
            }
        }
    }

    protected void startGame(int id) {
        // Non-VIP users outside package screens get an upgrade prompt whose agree button starts
        // the purchase; everyone else goes on to the game.
        if(!VipManager.isVip(this) && !(this instanceof PackageDetailActivity)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.have_to_upgrade);
            builder.setPositiveButton(R.string.pre_agree_upgrade, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int i) {
                    purchaseVip();
                }
            });
            builder.show();
        } else {
            ArrayList<WordEntry> entries2Practice = getPracticeEntries();
            // A game needs at least four qualifying words. The id picks the four-image or
            // one-image variant, and the title comes from the matching button's text.
            if(entries2Practice.size()<4) {
                ToastUtil.show(getString(R.string.game_not_enough_word, 4), ListWordActivity.this);
            } else {
                Intent intent = new Intent(getApplicationContext(), GamePracticeActivity.class);
                intent.putExtra("is_4_image_game", id == R.id.btn_game_4_images);
                if(lesson!=null) {
                    intent.putExtra("is_kid", lesson.is_kid());
                }
                if(id == R.id.btn_game_4_images) {
                    intent.putExtra("title", fourImagesButton.getText());
                } else {
                    intent.putExtra("title", oneImageButton.getText());
                }
                intent.putExtra("entries", EntryListUtil.pack(entries2Practice));
                intent.putExtra("color", color);
                startActivity(intent);
            }
        }
    }
    /**
     * Null until the billing service connects, and null again after it disconnects. Every user
     * checks for null first.
     */
    IInAppBillingService billingService=null;
    private GoogleApiClient apiClient;
    /**
     * Set only when a banner was loaded in onCreate. onPause, onResume and onDestroy each check
     * for null.
     */
    com.google.android.gms.ads.AdView adView;
    ViewGroup adContainer=null;

    /**
     * Destroys the banner and unbinds billing. unbindService throws for a connection that was
     * never bound, as for VIP users, so the call is wrapped in try.
     */
    @Override
    protected void onDestroy() {
        if(adView != null) {
            try {
                adView.destroy();
            }catch(Exception e) {}
            adView=null;
        }
        // mServiceConn is created with the activity and is never null here, so unbinding is always
        // attempted.
        if (mServiceConn != null) {
            try {
                unbindService(mServiceConn);
            } catch (Exception e) {

            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if(adView != null) {
            try {
                adView.pause();
            }catch (Exception e){}
        }
        super.onPause();
    }


    /**
     * A user who became VIP, for example after onActivityResult granted it, has the banner
     * container hidden on return; otherwise the banner resumes.
     */
    @Override
    protected void onResume() {
        if (VipManager.isVip(this)) {
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        } else if (adView != null) {
            try {
                adView.resume();
            }catch(Exception e) {}
        }
        // A pending sync, set before opening sign-in, runs here instead of the plain adapter
        // refresh.
        if(syncPending) {
            syncData();
        } else if(wordListFragment!=null) {
            wordListFragment.refreshAdapter();
        }
        super.onResume();
    }
    /**
     * Receives the webservice task's reply for the learn requests and only refreshes the adapter,
     * whatever the message holds.
     */
    Handler taskHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            wordListFragment.refreshAdapter();
            return false;
        }
    });

    /**
     * Connects the App Indexing client and reports this page as viewed. onStop ends the same
     * action and disconnects, so the two must stay paired.
     */
    @Override
    public void onStart() {
        super.onStart();
        apiClient.connect();
        // The action is rebuilt here and in onStop with identical fields, so the end call matches
        // the start call.
        Action viewAction = Action.newAction("http://schema.org/ViewAction","ListWord Page",Uri.parse("http://host/path"),Uri.parse("android-app://com.vn.telveno.e.v.ui/http/host/path"));
        AppIndex.AppIndexApi.start(apiClient, viewAction);
    }

    /**
     * Ends the view action before disconnecting, since the end call needs the client still
     * connected.
     */
    @Override
    public void onStop() {
        super.onStop();
        Action viewAction = Action.newAction("http://schema.org/ViewAction","ListWord Page",Uri.parse("http://host/path"),Uri.parse("android-app://com.vn.telveno.e.v.ui/http/host/path"));
        AppIndex.AppIndexApi.end(apiClient, viewAction);
        apiClient.disconnect();
    }
}
