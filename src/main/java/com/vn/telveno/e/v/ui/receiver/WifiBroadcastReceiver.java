/*
 * Acts on a broadcast only when a context is given and the network is available. It may start
 * MyDownloadService, then notifies HomeActivity. On Android M and later, it starts
 * CBWatcherService when quick translate is enabled and OnBootReceiver's running-service check does
 * not find the watcher already running.
 */
package com.vn.telveno.e.v.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.elvetra.libs.common.CommonUtils;
import com.vn.telveno.e.v.ui.CBWatcherService;
import com.vn.telveno.e.v.ui.HomeActivity;
import com.vn.telveno.e.v.ui.MyDownloadService;

import settings.AppSettings;

public class WifiBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = WifiBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || !CommonUtils.isNetworkAvailable(context)) return;

        startDownloadService(context);

        HomeActivity.onNetworkAvailable(context);

        // Restart the clipboard watcher on Android M and later if it is enabled and not running
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AppSettings.isQuickTranslateEnabled(context) && !OnBootReceiver.isMyServiceRunning(CBWatcherService.class, context)) {
                context.startService(new Intent(context, CBWatcherService.class));
            }
        }
    }

    public static void startDownloadService(Context context) {
        // The service starts only when Wi-Fi is connected and MyDownloadService agrees a download
        // should begin; otherwise nothing is started.
        if (CommonUtils.isWifiConnected(context) && MyDownloadService.shouldStartDownload(context))
            context.startService(new Intent(context, MyDownloadService.class));
    }
}
