/*
 * Closes the test activity when built with which 0. Any other value disables the view that was
 * clicked.
 */
package com.vn.telveno.study.ui;

import android.view.View;

/** 0 (ok_btn) closes the test page; 1 (disable_btn) turns the button off. */
public class TestClickListener implements View.OnClickListener {

    final TestActivity activity;
    final int which;

    public TestClickListener(TestActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onClick(View v) {
        if (which == 0) {
            activity.finish();
        } else {
            // Every value except 0 ends up here, not only 1.
            v.setEnabled(false);
        }
    }
}
