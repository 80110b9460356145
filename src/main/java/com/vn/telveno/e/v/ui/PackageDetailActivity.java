/*
 * Shows the word list of one downloadable package lesson, fetching the package first when its
 * database cannot be opened. onCreate tests the package database and, if it is absent, starts the
 * download screen under request code 1219. onActivityResult then loads the lesson on success or
 * closes the screen. loadLearningFolder reads the lesson's words on a pool thread, stores them as
 * one read-only folder in the shared folders and entries fields, saves that folder and signals
 * uiHandler, while refreshFolders re-saves folders and signals refreshHandler.
 */
package com.vn.telveno.e.v.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.expansion.downloader.me.entry.FolderEntry;
import com.expansion.downloader.me.entry.WordEntry;
import com.elvetra.libs.common.ActivityDownloadLibs;
import com.elvetra.libs.common.DialogUtils;
import com.elvetra.libs.common.FileUtils;
import com.expansion.downloader.me.util.AppUtils;
import com.vn.telveno.e.v.R;

import data.FolderDatabase;
import data.VipDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Executor;

import logging.Logger;

import tasks.PackageResumeTask;
import tasks.StorageErrorCallback;


public class PackageDetailActivity extends LessonWordListActivity {

    /**
     * Appends the package path and a .zip suffix to a fixed base address, so id "abc" yields an
     * address ending in /abc.zip.
     */
    public static String buildDownloadUrl(String path) {

        return "https://download.vocab.example/dic_e_v/vip/" + path + ".zip";
    }

    @Override
    public final void prepareData() {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the download request is handled here. Result 200 loads the lesson, while results 1
        // and 2 close the screen and return before super sees them; any other code falls through
        // to super.
        if (1219 == requestCode) {
            if (200 == resultCode) {
                loadLearningFolder();
            } else if (2 == resultCode) {
                finish();
                return;
            } else if (1 == resultCode) {
                finish();
                return;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A missing lesson, or one whose package id contains tuvung_all, closes the screen at
        // once.
        if (lesson == null || lesson.getPackage_id().contains("tuvung_all")) {
            finish();
            return;
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        findViewById(R.id.header_layout).setBackgroundColor(headerColor);
        AppUtils.applyStatusBarColor(this, headerColor);

        String package_id = lesson.getPackage_id();
        // The database is opened only to learn whether it exists and is closed right away; a null
        // handle leads to the download path below.
        VipDatabase db = new VipDatabase(this, package_id);
        boolean isOpen = db.database != null;
        db.close();

        if (!isOpen) {

            if (!AppUtils.isNetworkAvailable(this)) {
                // Without a network, the handler given to the message dialog finishes the activity
                // when it receives a message.
                DialogUtils.showMessage(R.string.error_no_network, this, new Handler(new Handler.Callback() {
                    @Override
                    public final boolean handleMessage(Message msg) {

                        finish();
                        return false;
                    }
                }));
                return;
            }

            // A null folder leads to the storage error dialog instead of a download.
            File f = FileUtils.getPackageFolder(this, "vip", lesson.getPackage_id());
            if (f == null) {
                DialogUtils.showStorageError(this, new StorageErrorCallback(this));
            } else {
                // The download screen gets the destination path, the zip address and a second
                // address built from the package id, plus flags to unzip and to treat the file as
                // large. Its result comes back under 1219.
                Intent mass = new Intent(getApplicationContext(), ActivityDownloadLibs.class);
                String url = buildDownloadUrl(lesson.getPackage_id());
                String url2 = "https://audio.vocab.example/v1/word/package?id=" + lesson.getPackage_id();
                mass.putExtra("des", f.getAbsolutePath());
                mass.putExtra("url", url);
                mass.putExtra("url2", url2);
                mass.putExtra("unzip", true);
                mass.putExtra("isLarge", true);
                startActivityForResult(mass, 1219);
            }
        }

        if (lesson != null && lesson.is_kid()) {
            extraOptionView.setVisibility(View.GONE);
            extraToolView.setVisibility(View.GONE);
        }

        if (7018 == category.getId() && lesson.getId() == 1) {
            firstLessonView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onResume() {

        // The resume task runs only once wordAdapter exists, and on a thread of its own.
        if (wordAdapter != null) {
            new Thread(new PackageResumeTask(this)).start();
        }
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public final void loadLearningFolder() {

        AsyncTask task = new AsyncTask() {
            @Override
            public final Object doInBackground(Object[] params) {

                // A short pause before reading; the isFinishing check then skips all work if the
                // screen closed meanwhile.
                AppUtils.sleep(50);

                if (isFinishing()) {
                    return null;
                }

                VipDatabase lessonDb = new VipDatabase(PackageDetailActivity.this, lesson.getPackage_id());
                int lessonId = lesson.getId();
                ArrayList<WordEntry> wordList = new ArrayList<>();
                // Read every word of this lesson from the package database
                SQLiteDatabase database = lessonDb.database;
                if (database != null) {
                    Cursor cursor;
                    try {
                        // A failing query is logged and a null cursor is passed on to readWords.
                        cursor = database.rawQuery("select * from word where lesson_id = " + lessonId, null);
                    } catch (Exception e) {
                        Logger.logError("Vip_DB", "getAllEntry\n" + e, lessonDb.context);
                        cursor = null;
                    }
                    wordList = lessonDb.readWords(cursor);
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            Logger.logError("Vip_DB", "getAllEntry\n" + e, lessonDb.context);
                        }
                    }
                }
                lessonDb.close();

                // The shared folders list is replaced, not appended to, so after a load it holds
                // just this one folder with id -8.
                folders = new ArrayList<FolderEntry>();
                FolderEntry learningFolder = new FolderEntry();
                learningFolder.setWordEntries(wordList);
                learningFolder.setId(-8);
                String folderName = PackageDetailActivity.this.getString(R.string.folder_learning_readonly);
                learningFolder.setName(folderName);

                folders.add(learningFolder);
                entries = wordList;
                // Saving happens before the signal, so uiHandler gets its message only after both
                // updates and the close have returned.
                FolderDatabase dic = new FolderDatabase(PackageDetailActivity.this);
                dic.updateFolders(folders);
                dic.updateFolderWords(folders);
                dic.close();

                uiHandler.sendEmptyMessage(0);
                return null;
            }
        };

        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queueing
        // behind them on the serial default.
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        task.executeOnExecutor(executor);
    }

    @Override
    public final void refreshFolders() {

        AsyncTask task = new AsyncTask() {
            @Override
            public final Object doInBackground(Object[] params) {

                if (isFinishing()) {
                    return null;
                }

                // Writes back the current folders and their word lists, then signals
                // refreshHandler rather than uiHandler.
                FolderDatabase dic = new FolderDatabase(PackageDetailActivity.this);

                dic.updateFolders(folders);
                dic.updateFolderWords(folders);

                dic.close();

                refreshHandler.sendEmptyMessage(0);
                return null;
            }
        };

        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        task.executeOnExecutor(executor);
    }
}
