package com.vn.telveno.e.v.ui;

import android.content.Intent;
import android.view.View;

import com.elvetra.libs.SettingReviewActivity;

final class PracticeActivity$8 implements View.OnClickListener {
    final PracticeActivity activity;

    PracticeActivity$8(PracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent settingIntent = new Intent(activity, SettingReviewActivity.class);
        activity.startActivity(settingIntent);
    }
}
