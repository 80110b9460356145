package com.vn.telveno.e.v.ui;

import android.os.Handler;
import android.os.Message;

final class PracticeActivity$3$1 implements Handler.Callback {
    final PracticeActivity$3 outer;

    PracticeActivity$3$1(PracticeActivity$3 outer) {
        this.outer = outer;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        outer.activity.finish();
        return false;
    }
}
