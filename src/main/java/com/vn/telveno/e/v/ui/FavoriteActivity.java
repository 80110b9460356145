/*
 * Lists the user's favorite words, lets the user delete one word or all of them, and keeps the
 * title count in step with the database. refreshList loads the list through FavoritesLoadTask, and
 * onResume reloads once whenever the static needsRefresh flag is set. After each load, a user who
 * is not logged in is sometimes asked to sign in, with a counter kept in shared preferences.
 */
package com.vn.telveno.e.v.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.expansion.downloader.me.control.DeleteWordListener;
import com.expansion.downloader.me.database.WordDatabase;
import com.expansion.downloader.me.entry.WordEntry;
import com.elvetra.libs.entry_account.UserData;

import java.util.List;

@SuppressWarnings("unchecked")
public class FavoriteActivity extends ListWordActivity implements DeleteWordListener {

	static final String TAG = FavoriteActivity.class.getSimpleName();
	/**
	 * Set from outside to request a reload; onResume uses it up and onCreate clears it, so a new
	 * screen starts with no reload pending.
	 */
	public static boolean needsRefresh = false;

    @Override
    public final void deleteWord(WordEntry _entry) {
        // The row is removed from the database first, matched by word and type, then from the
        // adapter, and the title then shows the size of entries.
        WordDatabase db = new WordDatabase(this);
        db.deleteFavorite(_entry.getWord(), _entry.getType());
        db.close();

        wordListFragment.adapter.removeWord(_entry);

        if (titleView != null) {
            titleView.setText(getString(R.string.btnYourWord) + "(" + entries.size() + ")");
        }
    }

	@Override
	protected final void onDeleteAll() {
		// OK clears the list through ClearFavoritesClickListener; Cancel passes null, which only
		// closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(R.string.app_name)
				.setMessage(R.string.empty_favorite_confirm)
				.setPositiveButton(R.string.btnOK,
						new ClearFavoritesClickListener(this))
				.setNegativeButton(R.string.btnCancel, null);
		builder.show();
	}

	@Override
	final void onListLoaded() {
        super.onListLoaded();

		// For a user who is not logged in, each load raises the counter while it is at most 12,
		// and the prompt shows when the old value is 0, 4, 8 or 12, so at most four prompts; once
		// the counter reaches 13 nothing more happens.
		int ask = getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt(
				"COUNT_ASK_LOGIN_FAV", 0);
		// neu user chua login thi bat login
		if (!UserData.isLogin(this)) {
			if (ask <= 12) {
				SharedPreferences.Editor editor = getSharedPreferences("MY_REF",
						Context.MODE_PRIVATE).edit();
				editor.putInt("COUNT_ASK_LOGIN_FAV", ask + 1);
				editor.commit();
				if (ask % 4 == 0) {
					// alert
					AlertDialog.Builder builder = new AlertDialog.Builder(this,
							AlertDialog.THEME_HOLO_LIGHT);
					builder.setTitle(R.string.app_name)
							.setMessage(R.string.login_ask)
							.setPositiveButton(R.string.login_btn,
									new SignInForSyncClickListener(this))
							.setNegativeButton(R.string.btnCancel, null);
					builder.show();
				}
			}
		}
	}

	@Override
    public final void toggleFavorite(WordEntry entry) {
        super.toggleFavorite(entry);
        // Reads the whole favorites list again after the base toggle, so the title count matches
        // the database.
        WordDatabase db = new WordDatabase(this);
        List<WordEntry> favorites = db.getFavorites();
        db.close();
        updateTitleCount(favorites);
    }

	@SuppressLint("NewApi")
	@Override
	public final void refreshList() {

		AsyncTask<Void, Void, Void> task = new FavoritesLoadTask(this);
		// executeOnExecutor exists only from Honeycomb on; older devices fall back to execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	@Override
	protected void onResume() {
		if (needsRefresh) {
			refreshList();
			needsRefresh = false;
		}
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Set before super.onCreate, like color, so both hold this screen's values while the base
		// class sets up.
		sortAlphabetically = false;
		color = getResources().getColor(R.color.main_your_word);
		super.onCreate(savedInstanceState);
		if (titleView != null) {
			titleView.setText(R.string.btnYourWord);
		}
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		findViewById(R.id.header_layout).setBackgroundColor(color);
		statusBar.setBackgroundColor(color);
		needsRefresh = false;

	}
}
