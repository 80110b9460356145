package com.vn.telveno.e.v.ui;

import android.view.View;

// back
final class PracticeActivity$5 implements View.OnClickListener {
    final PracticeActivity activity;

    PracticeActivity$5(PracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
