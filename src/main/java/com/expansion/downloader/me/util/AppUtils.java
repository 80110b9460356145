/*
 * Collects static helpers used across the app. It reads tab-separated word lists from assets into
 * WordEntry lists, reports memory tiers that limit downloads, builds paths to images, and converts
 * dp to pixels for spacer views. The rest pass straight through to shared library helpers for the
 * network, the status bar and ads.
 */
package com.expansion.downloader.me.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.elvetra.libs.common.AppPath;
import com.elvetra.libs.common.CommonUtils;
import com.elvetra.libs.common.ScreenUtils;
import com.expansion.downloader.me.entry.WordEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

import util.AdHelper;

public class AppUtils {

    /**
     * An interruption ends the sleep early and is swallowed, so callers cannot tell that it
     * happened.
     */
    public static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    public static void delay(int ms) {
        sleep(ms);
    }

    /**
     * Reads an asset word list, one "word<TAB>meaning" line a word (type 0); an unreadable
     * asset gives an empty list.
     */
    public static ArrayList<WordEntry> loadWordList(Context context, String assetName) {
        ArrayList<WordEntry> list = new ArrayList<WordEntry>();
        for (String[] cols : readAsset(context, assetName)) {
            // A line without a tab gets an empty meaning. "cat<TAB>meaning" gives word "cat",
            // while a line of just "cat" gives meaning "".
            list.add(new WordEntry(cols[0], cols.length > 1 ? cols[1] : "", 0));
        }
        return list;
    }

    /**
     * Reads the irregular verbs, one "base<TAB>past<TAB>past participle<TAB>meaning" line a verb.
     */
    public static ArrayList<WordEntry> loadIrregularVerbs(Context context, String assetName) {
        ArrayList<WordEntry> list = new ArrayList<WordEntry>();
        for (String[] cols : readAsset(context, assetName)) {
            // Rows with fewer than four columns are skipped. "go<TAB>went<TAB>gone<TAB>to move"
            // becomes word "go" with meaning "went - gone: to move". Columns after the fourth are
            // ignored.
            if (cols.length >= 4) {
                list.add(new WordEntry(cols[0], cols[1] + " - " + cols[2] + ": " + cols[3], 0));
            }
        }
        return list;
    }

    public static ArrayList<String[]> readAsset(Context context, String assetName) {
        ArrayList<String[]> rows = new ArrayList<String[]>();
        // Try-with-resources closes the reader on every path. The asset is decoded as UTF-8.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines are dropped. Trimming also strips leading and trailing tabs, so
                // columns that are empty at either end of a line are lost before the split.
                if (line.trim().length() > 0) {
                    rows.add(line.trim().split("\t"));
                }
            }
        } catch (Exception e) {
        }
        return rows;
    }

    /** Devices with little memory fetch fewer archives a run. */
    public static boolean useMinimalDownloads() {
        // The limit is 64 MiB (67,108,864 bytes) of maximum heap. Every device under it is also
        // under the 128 MiB limit of useReducedDownloads.
        return Runtime.getRuntime().maxMemory() < 64L * 1024 * 1024;
    }

    public static boolean useReducedDownloads() {
        return Runtime.getRuntime().maxMemory() < 128L * 1024 * 1024;
    }

    public static boolean isNetworkAvailable(Context context) {
        return CommonUtils.isNetworkAvailable(context);
    }

    public static void applyStatusBarColor(Activity activity, int color) {
        ScreenUtils.setStatusBarColorValue(activity, color);
    }

    public static void setTransparentStatusBar(Activity activity) {
        ScreenUtils.setStatusBarColorValue(activity, 0);
    }

    public static int getStatusBarHeight(Activity activity) {
        return ScreenUtils.getStatusBarHeight(activity);
    }

    /** The background picture of a screen kind ("game" ...), under the app folder's "image". */
    public static String getImagePath(Context context, String name) {
        // getImagePath(context, "game") gives the absolute path of image/game.png inside the app
        // folder. The file is not checked for existence.
        return new File(new File(AppPath.getFolder(context), "image"), name + ".png").getAbsolutePath();
    }

    /** A banner ad in the container (the caller hides it for VIP users). */
    public static void loadBanner(Activity activity, ViewGroup container) {
        AdHelper.loadBanner(activity, container);
    }

    public static View createSpacerView(Context context, int dp) {
        View view = new View(context);
        // AbsListView.LayoutParams let the spacer sit in a list as a header or footer. dp is
        // scaled by screen density and truncated, so 15 dp at density 1.5 gives 22 px.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) (dp * context.getResources().getDisplayMetrics().density)));
        return view;
    }
}
