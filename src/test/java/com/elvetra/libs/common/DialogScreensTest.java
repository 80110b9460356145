package com.elvetra.libs.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import com.elvetra.libs.ActivityEdittext;
import com.elvetra.libs.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DialogScreensTest {

  static Intent intent(Class<?> c) {
    return new Intent(RuntimeEnvironment.getApplication(), c);
  }

  @Test
  public void editTextSaveReturnsTheTypedTextAndCancelReturnsNothing() {
    ActivityEdittext edit = Robolectric.buildActivity(ActivityEdittext.class,
        intent(ActivityEdittext.class).putExtra("title", "Note").putExtra("data", "old").putExtra("single", true)).setup().get();
    EditText input = edit.findViewById(R.id.edit_input);
    assertEquals("old", input.getText().toString());
    assertEquals(View.GONE, edit.findViewById(R.id.label).getVisibility());
    input.setText("new note");
    edit.findViewById(R.id.save_button).performClick();
    ShadowActivity shadow = shadowOf(edit);
    assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    assertEquals("new note", shadow.getResultIntent().getStringExtra("data"));

    ActivityEdittext cancel = Robolectric.buildActivity(ActivityEdittext.class, intent(ActivityEdittext.class)).setup().get();
    cancel.findViewById(R.id.cancel_button).performClick();
    assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).getResultCode());
    assertEquals(true, cancel.isFinishing());
  }

  @Test
  public void neverAskGivesEachButtonsResult() {
    ActivityNeverAsk ok = Robolectric.buildActivity(ActivityNeverAsk.class,
        intent(ActivityNeverAsk.class).putExtra("mess", "Allow?").putExtra("ok", "Settings")).setup().get();
    ok.findViewById(R.id.button_ok).performClick();
    assertEquals(Activity.RESULT_OK, shadowOf(ok).getResultCode());
    ActivityNeverAsk cancel = Robolectric.buildActivity(ActivityNeverAsk.class, intent(ActivityNeverAsk.class)).setup().get();
    cancel.findViewById(R.id.button_cancer).performClick();
    assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).getResultCode());
    assertEquals(true, cancel.isFinishing());
  }

  @Test
  public void optionReturns200WithThePickedOption() {
    ActivityOption option = Robolectric.buildActivity(ActivityOption.class,
        intent(ActivityOption.class).putExtra("b1", "One").putExtra("b2", "Two")).setup().get();
    assertEquals(View.GONE, option.findViewById(R.id.button_3).getVisibility());
    option.findViewById(R.id.button_2).performClick();
    assertEquals(200, shadowOf(option).getResultCode());
    assertEquals(1, shadowOf(option).getResultIntent().getIntExtra("opt", -1));
  }
}
