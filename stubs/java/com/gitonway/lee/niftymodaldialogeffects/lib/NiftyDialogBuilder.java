/*
 * Stand-in for the dialog-effects library's dialog builder: a dialog with a title, an icon, a custom
 * view and two buttons (each shown once it has a text), fading in over duration ms when shown.
 */
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NiftyDialogBuilder extends Dialog {
    public ImageView iconView;
    public boolean cancelable = true;
    public int duration = 700;
    public Effectstype effectType = Effectstype.Fadein;
    public View button1;
    public View button2;
    public View customView;
    private final TextView titleView;
    private final FrameLayout customPanel;
    private final LinearLayout root;

    private NiftyDialogBuilder(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        LinearLayout head = new LinearLayout(context);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(18);
        head.addView(iconView);
        head.addView(titleView);
        root.addView(head);
        customPanel = new FrameLayout(context);
        root.addView(customPanel);
        LinearLayout buttons = new LinearLayout(context);
        button1 = new Button(context);
        button2 = new Button(context);
        button1.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
        buttons.addView(button1);
        buttons.addView(button2);
        root.addView(buttons);
        setContentView(root);
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static NiftyDialogBuilder getInstance(Context context) {
        return new NiftyDialogBuilder(context);
    }

    public NiftyDialogBuilder setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    /** back to the plain look: no icon, no custom view */
    public NiftyDialogBuilder applyDefaults() {
        iconView.setImageDrawable(null);
        customPanel.removeAllViews();
        return this;
    }

    public NiftyDialogBuilder setButton1Text(String text) {
        ((Button) button1).setText(text);
        button1.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder setButton2Text(String text) {
        ((Button) button2).setText(text);
        button2.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder setCustomView(int layoutRes, Context context) {
        customPanel.removeAllViews();
        customView = LayoutInflater.from(context).inflate(layoutRes, customPanel, false);
        customPanel.addView(customView);
        return this;
    }

    @Override
    public void show() {
        setCancelable(cancelable);
        root.setAlpha(0f);
        super.show();
        // effectType is never read, so every dialog only fades its content in over duration ms,
        // where the library plays the animation of the chosen effect.
        root.animate().alpha(1f).setDuration(duration).start();
    }
}
