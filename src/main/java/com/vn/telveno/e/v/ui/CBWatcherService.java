/*
 * Watches the clipboard while the service is alive and starts QuickTranslateService minimized on
 * each clip change, provided quick translate is enabled and that service is not already running.
 * The listener is registered in onCreate and removed in onDestroy using the same field instance.
 * START_STICKY lets the system recreate the service after it is killed, and binding is not
 * supported.
 */
package com.vn.telveno.e.v.ui;

import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import settings.AppSettings;
import com.elvetra.libs.common.CommonUtils;
import com.vn.telveno.e.v.ui.quicktranslate.QuickTranslateService;

public class CBWatcherService extends Service {


    final String TAG = CBWatcherService.class.getSimpleName();

    /**
     * Kept in a field because removal in onDestroy needs the same listener instance that was
     * added.
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipListener = () -> {
        if (AppSettings.isQuickTranslateEnabled(CBWatcherService.this) && !CommonUtils.isServiceRunning(QuickTranslateService.class, CBWatcherService.this)) {

            Intent intent = new Intent(CBWatcherService.this, QuickTranslateService.class);
            intent.putExtra("minimize", true);
            // From Android O, a background app has to use startForegroundService, and the started
            // service must then call startForeground within a time limit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
                return;
            }
            startService(intent);
        }
    };

    public static boolean isSdk23Or24() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.M || Build.VERSION.SDK_INT == Build.VERSION_CODES.N;
    }

    @Override
    public void onCreate() {
        ClipboardManager clipBd = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipBd.addPrimaryClipChangedListener(clipListener);
    }

    @Override
    public void onDestroy() {
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipListener);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is ignored, so a restart with a null intent after the process is killed is
        // harmless.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
