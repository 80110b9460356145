/*
 * Click handler for the practice screen's back control; it only finishes the activity.
 */
package com.vn.telveno.e.v.ui;

import android.view.View;

// back
final class PracticeBackClickListener implements View.OnClickListener {
    final PracticeActivity activity;

    PracticeBackClickListener(PracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
