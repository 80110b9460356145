/*
 * Receives the speech recogniser's callbacks for the reading screen. Only results and errors are
 * handled, and both end the listening session through the activity before doing anything else.
 */
package reading;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import com.elvetra.libs.practice.ReadingPracticeActivity;

import java.util.ArrayList;

/** What the speech recogniser heard: the sentences are scored against the word, then the next word comes. */
public class RecognitionCallback implements RecognitionListener {
    private final ReadingPracticeActivity activity;

    public RecognitionCallback(ReadingPracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> sentences = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Stopped first, so even an empty or unusable result ends the session.
        activity.stopListening();
        if (sentences == null || sentences.isEmpty() || activity.currentEntry == null) {
            return;
        }
        activity.handlerEntries.clear();
        activity.handlerEntries.addAll(sentences);
        ReadingPracticeActivity.scoreAnswer(activity);
        ReadingPracticeActivity.updateStars(activity);
        // Five stars or more plays the correct sound and anything lower the wrong one; a missing
        // player is skipped silently.
        android.media.MediaPlayer player = activity.currentEntry.getStar() >= 5 ? activity.correctPlayer : activity.wrongPlayer;
        if (player != null) {
            player.start();
        }
        // The next word is requested after 1500 ms, and only on this scored path; errors and empty
        // results schedule nothing.
        activity.delayStart(1500);
    }

    @Override
    public void onError(int error) {
        activity.stopListening();
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
