package com.elvetra.libs.mywidget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import com.elvetra.libs.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RadioButtonTest {

  static void touch(RadioButton b, int action, float x) {
    b.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
  }

  @Test
  public void aTapTogglesAndADragOutsideCancelsIt() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    RadioButton button = new RadioButton(activity, Robolectric.buildAttributeSet().build());
    button.measure(0, 0);
    button.layout(0, 0, button.getMeasuredWidth(), button.getMeasuredHeight());
    assertTrue(button.getWidth() == activity.getResources().getDimensionPixelSize(R.dimen.radio_min_width));
    touch(button, MotionEvent.ACTION_DOWN, 10);
    touch(button, MotionEvent.ACTION_UP, 10);
    assertTrue(button.isChecked());
    touch(button, MotionEvent.ACTION_DOWN, 10);
    touch(button, MotionEvent.ACTION_MOVE, 500);
    touch(button, MotionEvent.ACTION_UP, 500);
    assertTrue(button.isChecked());
    touch(button, MotionEvent.ACTION_DOWN, 10);
    touch(button, MotionEvent.ACTION_UP, 10);
    assertFalse(button.isChecked());
  }
}
