/*
 * Handler callback that closes the practice screen reached through the given loaded-words
 * callback; it is handed to the message dialog shown when there are no words.
 */
package com.vn.telveno.e.v.ui;

import android.os.Handler;
import android.os.Message;

final class FinishPracticeCallback implements Handler.Callback {
    final PracticeWordsLoadedCallback outer;

    FinishPracticeCallback(PracticeWordsLoadedCallback outer) {
        this.outer = outer;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        outer.activity.finish();
        return false;
    }
}
