package common;

import android.view.View;

import com.elvetra.libs.practice.ListeningPracticeActivity;

import game.ClickAction;

/** The listening screen's skip button (8): the word counts as missed. */
public class ViewClickListener implements View.OnClickListener {
    private final ListeningPracticeActivity activity;

    public ViewClickListener(ListeningPracticeActivity activity, int code) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClickAction.answer(activity, false);
    }
}
