/*
 * Robolectric check that the splash screen builds its layout and that its name view shows the app
 * name string from resources.
 */
package com.elvetra.libs;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashBaseTest {

  @Test
  public void showsItsLayout() {
    SplashBase splash = Robolectric.buildActivity(SplashBase.class).setup().get();
    TextView name = splash.findViewById(R.id.splash_name);
    assertEquals(splash.getString(R.string.app_name), name.getText().toString());
  }
}
