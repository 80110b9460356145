/*
 * Runs the listening screen's scheduled steps on ListeningPracticeActivity. Code 1 advances
 * currentIndex, then either shows the results or sets up the next word. Code 4 plays the current
 * word. showWord resets the hint count, shows the meaning, builds shuffled tiles from the word,
 * clears the typed answer, and then either loads the picture or plays the word at once.
 */
package game;

import android.view.View;

import com.elvetra.libs.R;
import com.elvetra.libs.entry.WordEntryPractice;
import com.elvetra.libs.practice.ListeningPracticeActivity;

import java.util.ArrayList;
import java.util.Collections;

import util.ImageLoader;

/** The listening screen's timed steps: 1 the next word (or the results), 4 its picture is in: the word plays. */
public class DelayedAction implements Runnable {
    private final ListeningPracticeActivity activity;
    private final int code;

    public DelayedAction(ListeningPracticeActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        // Once the screen is finishing, every step is dropped.
        if (activity.isFinishing()) {
            return;
        }
        switch (code) {
            case 1:
                // a step due while the screen is away stays scheduled for onResume; one already taken is dropped
                if (!activity.playScheduled || !ClickAction.isShown(activity)) {
                    return;
                }
                // Clearing the flag before advancing lets answer accept input for the new word.
                activity.playScheduled = false;
                activity.currentIndex++;
                // Stepping past the last entry ends the round with the results.
                if (activity.currentIndex >= activity.practiceEntries.size()) {
                    activity.showResults();
                    return;
                }
                showWord(activity, activity.getCurrentEntry());
                break;
            case 4:
                ListeningPracticeActivity.playCurrentWord(activity);
                break;
        }
    }

    private static void showWord(ListeningPracticeActivity activity, WordEntryPractice entry) {
        View questionPanel = activity.findViewById(R.id.question_panel);
        // The panel fades in only when it is hidden, for example on the first word.
        if (questionPanel.getVisibility() != View.VISIBLE) {
            ListeningPracticeActivity.fadeIn(questionPanel);
        }
        activity.attempts = 0;
        activity.wordView.setText(entry.getMeanNote());
        String word = entry.getWord().replace("_", "");
        ArrayList<String> parts = new ArrayList<>();
        // A phrase splits into its words on runs of spaces; a single word splits into letters, so
        // "ice_cream" gives 8 letter tiles.
        if (word.contains(" ")) {
            Collections.addAll(parts, word.split(" +"));
        } else {
            for (char c : word.toCharArray()) {
                parts.add(String.valueOf(c));
            }
        }
        String joined = String.join(word.contains(" ") ? " " : "", parts);
        // Reshuffles up to 10 times while the tiles still spell the word. A one-letter word or
        // "aa" still matches after all 10 tries.
        for (int i = 0; i < 10 && joined.equals(word); i++) {
            Collections.shuffle(parts);
            joined = String.join(word.contains(" ") ? " " : "", parts);
        }
        activity.answerTiles.clear();
        for (String part : parts) {
            activity.answerTiles.add(new WordTile(activity, part));
        }
        activity.dragContainer.setTiles(activity.answerTiles);
        // Clearing the input starts the new word from an empty answer.
        activity.answerInput.setText("");
        activity.resultPanel.setVisibility(View.VISIBLE);
        if (activity.displayImage) {
            ImageLoader.loadCropped(activity.allowCrop, activity, entry.getImgPath_IncOnline(activity.isPurchased, activity, 300, activity.isKid),
                    activity.speakerIcon, activity);
        } else {
            // With no picture to wait for, the word plays at once.
            ListeningPracticeActivity.playCurrentWord(activity);
        }
    }
}
