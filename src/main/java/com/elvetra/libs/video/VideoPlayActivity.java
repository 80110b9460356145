/*
 * Plays one video passed in the intent, from its local file when one exists or else from its
 * low-quality URL. The static playVideo checks connectivity and asks for confirmation, leaving the
 * OK answer to PlayConfirmListener. onCreate registers an audio-becoming-noisy receiver, fills the
 * header, and then either starts playback with a MediaController or shows a dialog. onDestroy
 * unregisters the receiver, and onResume schedules a HistoryLoader half a second later.
 */
package com.elvetra.libs.video;

import actions.AudioNoisyReceiver;

import handlers.DialogButtonListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.elvetra.libs.R;
import com.elvetra.libs.entry.VideoEntry;
import com.vn.telveno.study.ui.HistoryLoader;

import compat.ReceiverCompat;

import playback.VideoPreparedListener;

import util.AdHelper;
import util.ImageLoader;
import util.ViewUtils;

import handlers.HandlerCallback;

import videoui.ControlClickListener;
import videoui.DialogActionListener;

public class VideoPlayActivity extends Activity {
    public final AudioNoisyReceiver audioNoisyReceiver;
    public VideoEntry video;
    public VideoView videoView;
    public View overlayView;
    public ImageView backButton;

    public VideoPlayActivity() {
        new Handler(new HandlerCallback(this, 6));
        audioNoisyReceiver = new AudioNoisyReceiver(this, 7);
    }

    /**
     * Offline callers get only a toast. Online callers see a confirmation dialog, whose OK button
     * is handled by PlayConfirmListener and whose Cancel button by DialogButtonListener.
     */
    public static void playVideo(final Context context, final VideoEntry video) {
        if (!ViewUtils.isOnline(context)) {
            ImageLoader.showToast(R.string.net_error_msg, context);
        } else {
            AlertDialog.Builder b = new AlertDialog.Builder(context);
            b.setMessage(R.string.play_video_confirm);

            b.setPositiveButton(android.R.string.ok,
                    new dialogs.PlayConfirmListener(context, video, 6));

            b.setNegativeButton(android.R.string.cancel, new DialogButtonListener(19));

            AlertDialog dialog = b.create();
            dialog.show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

        // From API level 33 (TIRAMISU) the receiver is registered through ReceiverCompat; older
        // levels call registerReceiver directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverCompat.register(this, this.audioNoisyReceiver, intentFilter);
        } else {
            this.registerReceiver(audioNoisyReceiver, intentFilter);
        }

        // The receiver is registered before this check, so it is live even when the activity ends
        // here, and onDestroy still unregisters it.
        video = (VideoEntry) getIntent().getSerializableExtra("entry");
        if (video == null) {
            super.finish();
            return;
        }

        this.setContentView(R.layout.activity_video_play);

        int color = getIntent().getIntExtra("PUT_DATA_COLOR_HEADER", -1);
        if (color == -1) {
            color = getResources().getColor(R.color.video_header);
        }
        this.findViewById(R.id.header_lay).setBackgroundColor(color);

        ViewUtils.setStatusBarColor(this, color);

        TextView textView = (TextView) this.findViewById(R.id.title);
        textView.setText(video.getName());
        textView.setSingleLine(false);

        TextView viewCount = (TextView) this.findViewById(R.id.view_count);
        viewCount.setText(video.getSize_file_string());

        backButton = (ImageView) this.findViewById(R.id.back_image);
        backButton.setOnClickListener(new ControlClickListener(this, 0));

        videoView = (VideoView) this.findViewById(R.id.videoview);

        overlayView = this.findViewById(R.id.overlay_loading);

        this.findViewById(R.id.back).setOnClickListener(new ControlClickListener(this, 1));

        // With no local copy and no connection nothing can play, so a dialog is shown and onCreate
        // stops before the player or the banner is set up.
        if (!video.isFileExist() && !ViewUtils.isOnline(this)) {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setMessage(R.string.net_error_msg);

            b.setPositiveButton(android.R.string.ok, new DialogActionListener(this, 1));

            AlertDialog dialog = b.create();
            dialog.show();
            return;
        }

        String linkUrl = video.getUrl_low();

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);

        videoView.setOnPreparedListener(new VideoPreparedListener(this, 1));

        // The flag is set when no usable source exists or when assigning one throws; either way,
        // an error dialog replaces playback.
        boolean error = false;

        try {
            // The local file takes priority. The URL is used only when no file exists and URLUtil
            // accepts it as a valid URL; otherwise the error flag is set.
            if (video.isFileExist()) {
                videoView.setVideoPath(video.getFile_path());
            } else if (URLUtil.isValidUrl(linkUrl)) {
                Uri video = Uri.parse(linkUrl);
                videoView.setVideoURI(video);
            } else {
                error = true;
            }
        } catch (Exception e) {
            error = true;
        }

        if (error) {
            AlertDialog.Builder b = new AlertDialog.Builder(this);

            b.setTitle(R.string.video_error_title);
            b.setMessage(R.string.video_error_message);

            b.setPositiveButton(android.R.string.ok, new DialogActionListener(this, 0));

            AlertDialog dialog = b.create();
            dialog.show();
            // The banner loads on both the error path and the success path, but not on the offline
            // path above.
            AdHelper.loadBanner(this, (ViewGroup) this.findViewById(R.id.ad_layout));
            return;
        }

        videoView.start();

        AdHelper.loadBanner(this, (ViewGroup) this.findViewById(R.id.ad_layout));
    }

    @Override
    public final void onDestroy() {
        try {
            // unregisterReceiver throws if the receiver is not registered; the empty catch lets
            // super.onDestroy run regardless.
            this.unregisterReceiver(audioNoisyReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // A new Handler on the main thread posts the HistoryLoader 500 ms later, and each resume
        // posts another one.
        Handler handler = new Handler();
        handler.postDelayed(new HistoryLoader(this, 22), 500);
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
