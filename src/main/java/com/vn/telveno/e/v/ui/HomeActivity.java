/*
 * Home screen that gives every direct child of the home menu one shared click handler, which maps
 * the clicked view's id to the screen to open. On a fresh start, if the dictionary data is missing
 * and the caller did not set show_ask to false, a dialog offers the data download screen. The
 * static onNetworkAvailable needs only a Context and does nothing for a user who is not logged in.
 */
package com.vn.telveno.e.v.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.elvetra.libs.account.AccountActivity;
import com.elvetra.libs.account.SignInActivity;
import com.elvetra.libs.chat.MainChatActivity;
import com.elvetra.libs.common.EntryListUtil;
import com.elvetra.libs.entry_account.UserData;
import com.elvetra.libs.practice.ReadingPracticeActivity;
import com.elvetra.libs.video.VideoCategoryListActivity;
import com.expansion.downloader.me.database.WordDatabase;
import com.expansion.downloader.me.entry_account.DicUser;
import com.vn.telveno.study.ui.ImportantWordActivity;

import data.DictionaryDatabase;

/**
 * The home screen: opens the word lists, the courses, the packages, the dictionary data, the account,
 * the chat, the videos and reading practice.
 */
public class HomeActivity extends Activity implements View.OnClickListener {

    /** Back on the network: a logged-in user's words are backed up. */
    public static void onNetworkAvailable(Context context) {
        if (UserData.isLogin(context)) {
            new DicUser(UserData.getUserData(context)).backupPostData(context, false, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ViewGroup menu = (ViewGroup) findViewById(R.id.home_menu);
        // Only direct children get the listener, so a button nested deeper inside a child would
        // not reach onClick.
        for (int i = 0; i < menu.getChildCount(); i++) {
            menu.getChildAt(i).setOnClickListener(this);
        }
        // Without the dictionary data the user is asked to get it, unless the data screen sent us here.
        if (savedInstanceState == null && getIntent().getBooleanExtra("show_ask", true) && !DictionaryDatabase.isAvailable(this)) {
            // The dialog appears only when savedInstanceState is null, so a recreated screen does
            // not ask again. OK opens the data screen and cancel only dismisses the dialog.
            new AlertDialog.Builder(this).setMessage(R.string.home_ask_data)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(HomeActivity.this, SampleDownloaderActivity.class));
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null).show();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The default case returns before startActivity, so clicks on views without a case do
        // nothing.
        switch (v.getId()) {
            case R.id.home_favorite: intent = new Intent(this, FavoriteActivity.class); break;
            case R.id.home_recent: intent = new Intent(this, RecentActivity.class); break;
            case R.id.home_toeic: intent = new Intent(this, ToeicActivity.class); break;
            case R.id.home_toefl: intent = new Intent(this, ToeflActivity.class); break;
            case R.id.home_ielts: intent = new Intent(this, IELTSWordList.class); break;
            case R.id.home_irregular: intent = new Intent(this, IrregularWordList.class); break;
            case R.id.home_essential: intent = new Intent(this, Essential3000Activity.class); break;
            // All five course buttons open the same screen, and menu_id passes it the clicked
            // view's own id to tell them apart.
            case R.id.menu_pro_word_course:
            case R.id.menu_ex_course:
            case R.id.menu_phrase_course:
            case R.id.menu_proverb_course:
            case R.id.menu_synonyms_course:
                intent = new Intent(this, ImportantWordActivity.class).putExtra("menu_id", v.getId());
                break;
            // The two package buttons open the same screen and differ only in the is_kid flag.
            case R.id.home_packages: intent = new Intent(this, PackagesActivity.class).putExtra("is_kid", false); break;
            case R.id.home_packages_kid: intent = new Intent(this, PackagesActivity.class).putExtra("is_kid", true); break;
            // The grades button opens the package list with the fixed list id vip_kid.
            case R.id.home_grades: intent = new Intent(this, PackageListActivityV2.class).putExtra("package_list_id", "vip_kid"); break;
            case R.id.home_data: intent = new Intent(this, SampleDownloaderActivity.class); break;
            case R.id.home_account:
                // Login state is read at click time: a logged-in user goes to the account screen
                // and anyone else to sign-in.
                intent = new Intent(this, UserData.isLogin(this) ? AccountActivity.class : SignInActivity.class);
                break;
            case R.id.home_chat: intent = new Intent(this, MainChatActivity.class); break;
            case R.id.home_videos: intent = new Intent(this, VideoCategoryListActivity.class); break;
            case R.id.home_reading: {
                // reading practice on the user's saved words
                WordDatabase db = new WordDatabase(this);
                // The favourites are read synchronously on the UI thread and packed into the
                // entries extra, with the saved-words string as the title.
                intent = new Intent(this, ReadingPracticeActivity.class)
                        .putExtra("entries", EntryListUtil.pack(db.getFavorites()))
                        .putExtra("title", getString(R.string.btnYourWord));
                // The database is closed only after the favourites have been read and packed.
                db.close();
                break;
            }
            default:
                return;
        }
        startActivity(intent);
    }
}
