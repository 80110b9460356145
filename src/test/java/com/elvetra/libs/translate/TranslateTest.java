/*
 * Exercises the translation screens against StubServer, a local server started once for the class.
 * Replies arrive off the main thread, so each check waits through await, which runs the main
 * looper until a view shows the result. The cases cover a translated and copied sentence, unknown
 * words, the popup dictionary with a typed lookup, an unsupported language, and the word-pair list
 * that opens the popup.
 */
package com.elvetra.libs.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import com.elvetra.libs.R;
import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stub.server.StubServer;
import translateui.WordPairView;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest {

  @BeforeClass
  public static void startServer() throws Exception {
    StubServer.start();
  }

  /** runs the main looper until the web-service reply has been handled */
  static void await(BooleanSupplier done) throws InterruptedException {
    // Polls up to 200 times, 50 ms apart (about ten seconds), and fails if the condition never
    // holds.
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done.getAsBoolean());
  }

  static Intent intent(Class<?> c) {
    return new Intent(RuntimeEnvironment.getApplication(), c);
  }

  @Test
  public void sentenceIsTranslatedForTheSettingsLanguageAndCopied() throws Exception {
    TranslateActivityV2 activity = Robolectric.buildActivity(TranslateActivityV2.class,
        intent(TranslateActivityV2.class).putExtra("sentence", "I love English.").putExtra("isAllowCopy", true)).setup().get();
    await(() -> activity.translationView.getVisibility() == View.VISIBLE);
    assertEquals("tôi yêu tiếng Anh.", activity.translationView.getText().toString());
    // Copying puts the source sentence, not the translation, on the clipboard.
    activity.findViewById(R.id.copy).performClick();
    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("I love English.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
  }

  @Test
  public void wordsTheServiceDoesNotKnowShowNotFound() throws Exception {
    TranslateActivityV2 activity = Robolectric.buildActivity(TranslateActivityV2.class,
        intent(TranslateActivityV2.class).putExtra("sentence", "zzz qqq")).setup().get();
    await(() -> activity.translationView.getVisibility() == View.VISIBLE);
    assertEquals(activity.getString(R.string.translate_not_found), activity.translationView.getText().toString());
  }

  @Test
  public void popupShowsTheMeaningAndLooksUpATypedWord() throws Exception {
    PopupDictionaryActivity popup = Robolectric.buildActivity(PopupDictionaryActivity.class,
        intent(PopupDictionaryActivity.class).putExtra("EXTRA_WORD", " hello ").putExtra("EXTRA_TO", "vi")).setup().get();
    await(() -> popup.loadingView.getVisibility() == View.GONE);
    assertEquals("xin chào", popup.resultView.getText().toString());

    // The search button opens the input; Enter is sent as a down and up pair, like a real key
    // press, and the unknown word shows not found.
    popup.searchButton.performClick();
    popup.searchInput.setText("qwerty");
    popup.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    popup.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    await(() -> popup.loadingView.getVisibility() == View.GONE);
    assertEquals(popup.getString(R.string.translate_not_found), popup.resultView.getText().toString());

  }

  @Test
  public void aLanguageTheServiceCannotTranslateShowsTheError() throws Exception {
    PopupDictionaryActivity popup = Robolectric.buildActivity(PopupDictionaryActivity.class,
        intent(PopupDictionaryActivity.class).putExtra("EXTRA_WORD", "hello").putExtra("EXTRA_TO", "xx")).setup().get();
    await(() -> popup.loadingView.getVisibility() == View.GONE);
    assertEquals(popup.getString(R.string.server_error_message), popup.resultView.getText().toString());
  }

  @Test
  public void eachDistinctWordIsATappablePairOpeningTheDictionary() {
    TranslateActivity activity = Robolectric.buildActivity(TranslateActivity.class,
        intent(TranslateActivity.class).putExtra("sentence", "Hello, you! \tyou cat")).setup().get();
    ViewGroup rows = activity.findViewById(R.id.lay_content_trans);
    assertEquals(2, rows.getChildCount());
    WordPairView last = (WordPairView) rows.getChildAt(1);
    assertEquals("cat", last.firstWordView.getText().toString());

    ((WordPairView) rows.getChildAt(0)).secondWordView.performClick();
    Intent opened = shadowOf(activity).getNextStartedActivity();
    assertEquals(PopupDictionaryActivity.class.getName(), opened.getComponent().getClassName());
    assertEquals("you", opened.getStringExtra("EXTRA_WORD"));
    assertEquals("vi", opened.getStringExtra("EXTRA_TO"));
  }
}
