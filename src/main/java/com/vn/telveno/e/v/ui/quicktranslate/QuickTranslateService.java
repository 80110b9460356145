/*
 * Service that keeps one overlay window over other apps. onStartCommand takes the word from the
 * intent or the clipboard and calls show. show creates the window and its click handlers on the
 * first call only. On every call it refreshes the word, its meaning, and which of the panel or the
 * bubble is visible. translate opens the dictionary only for the lookup. The window stays until
 * the close button stops the service, and onDestroy removes it.
 */
package com.vn.telveno.e.v.ui.quicktranslate;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.vn.telveno.e.v.ui.R;

import data.DictionaryDatabase;

/**
 * The quick-translate bubble over other apps: the word ("word", else the clipboard text) with its
 * dictionary meaning. "minimize" shows only the small bubble, which opens the meaning when tapped.
 */
public class QuickTranslateService extends Service {

    WindowManager windowManager;
    /**
     * Root of the overlay. It is null before the first show and after onDestroy, and it decides
     * whether show adds a new window.
     */
    View bubbleView;
    TextView wordText;
    TextView meanText;
    /**
     * panel holds the word and meaning and alternates with bubble. After each show or tap, exactly
     * one of them is visible.
     */
    View panel;
    View bubble;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // From Android O the service runs in the foreground under a low-importance channel. Later
        // starts reuse the existing channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("quick_translate", getString(R.string.quick_translate), NotificationManager.IMPORTANCE_LOW));
            startForeground(1, new Notification.Builder(this, "quick_translate")
                    .setContentTitle(getString(R.string.quick_translate))
                    .setSmallIcon(R.drawable.ic_quick_translate).build());
        }
        // A null intent or an empty "word" extra falls back to the clipboard text.
        String word = intent == null ? null : intent.getStringExtra("word");
        if (word == null || word.length() == 0) {
            word = clipboardText();
        }
        show(word, intent != null && intent.getBooleanExtra("minimize", false));
        // Not sticky: the system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    String clipboardText() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        // Only the first clip item's text is used, trimmed. A clip without text gives an empty
        // word.
        if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
            return clip.getItemAt(0).getText().toString().trim();
        }
        return "";
    }

    /** Meaning of the word, English first then Vietnamese; a message when the dictionary lacks it. */
    String translate(String word) {
        String[] found = null;
        // An empty word or a missing dictionary skips the lookup and yields the not-found message.
        if (word.length() > 0 && DictionaryDatabase.isAvailable(this)) {
            DictionaryDatabase db = new DictionaryDatabase(this);
            found = db.lookup(word, true);
            // The lookup with false runs only when the one with true returns null. A null from
            // both gives the not-found string.
            if (found == null) {
                found = db.lookup(word, false);
            }
            db.close();
        }
        return found != null ? found[2] : getString(R.string.quick_translate_not_found);
    }

    void show(String word, boolean minimize) {
        // Fetched on every call. onDestroy relies on this field being set by the first show.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (bubbleView == null) {
            bubbleView = LayoutInflater.from(this).inflate(R.layout.quick_translate_view, null);
            wordText = (TextView) bubbleView.findViewById(R.id.txtWord);
            meanText = (TextView) bubbleView.findViewById(R.id.txtMean);
            panel = bubbleView.findViewById(R.id.panelTranslate);
            bubble = bubbleView.findViewById(R.id.btnBubble);
            bubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    panel.setVisibility(View.VISIBLE);
                    bubble.setVisibility(View.GONE);
                }
            });
            bubbleView.findViewById(R.id.btnMinimize).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    panel.setVisibility(View.GONE);
                    bubble.setVisibility(View.VISIBLE);
                }
            });
            bubbleView.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopSelf();
                }
            });
            // Not focusable, so the overlay never takes key input and the app beneath keeps the
            // keyboard. TYPE_APPLICATION_OVERLAY is required from O on, and TYPE_PHONE is used
            // below that.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // Anchored to the top edge on the end side.
            params.gravity = Gravity.TOP | Gravity.END;
            windowManager.addView(bubbleView, params);
        }
        // Runs on every start, so a second start reuses the window and only replaces its contents.
        wordText.setText(word);
        meanText.setText(translate(word));
        panel.setVisibility(minimize ? View.GONE : View.VISIBLE);
        bubble.setVisibility(minimize ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        // Removes the window only when show has added one.
        if (bubbleView != null) {
            windowManager.removeView(bubbleView);
            bubbleView = null;
        }
        super.onDestroy();
    }
}
