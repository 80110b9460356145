/*
 * Click handler for a PracticeActivity view that opens SettingReviewActivity on top of the
 * practice screen. It keeps the activity only to build and start that intent.
 */
package com.vn.telveno.e.v.ui;

import android.content.Intent;
import android.view.View;

import com.elvetra.libs.SettingReviewActivity;

final class ReviewSettingsClickListener implements View.OnClickListener {
    final PracticeActivity activity;

    ReviewSettingsClickListener(PracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent settingIntent = new Intent(activity, SettingReviewActivity.class);
        activity.startActivity(settingIntent);
    }
}
