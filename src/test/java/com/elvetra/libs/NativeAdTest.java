/*
 * Robolectric tests for the native ad a screen loads into a given space through the shared ad
 * manager. Setting lastShowTime to zero first means no earlier ad blocks the first load. The tests
 * check that a second load keeps the first ad, that the ad is destroyed with the screen, and that
 * neither an ad nor a banner appears when ads are disabled or the user is VIP.
 */
package com.elvetra.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import com.elvetra.libs.vip.VipManager;
import com.google.android.gms.ads.nativead.NativeAd;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import util.AdManager;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

  /** a screen with an ad space, as a subclass would make one */
  public static class AdScreen extends BaseCompatActivity {
  }

  static void load(AdScreen screen, FrameLayout space) {
    screen.loadNativeAd(space, "ad-unit", R.layout.ads_item, R.drawable.libs_search_icon);
    // Idling the main looper runs the posted load callbacks, so the ad is in place before the
    // asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void aNativeAdShowsAtMostEvery40SecondsAndGoesWithTheScreen() {
    AdManager.getInstance(null).lastShowTime = 0;
    ActivityController<AdScreen> controller = Robolectric.buildActivity(AdScreen.class).setup();
    AdScreen screen = controller.get();
    FrameLayout space = new FrameLayout(screen);
    load(screen, space);
    assertEquals(1, space.getChildCount());
    NativeAd first = screen.nativeAd;
    load(screen, space);
    assertSame(first, screen.nativeAd);
    controller.destroy();
    assertTrue(first.destroyed);
  }

  @Test
  public void premiumUsersAndDisabledAdsGetNone() {
    AdManager.getInstance(null).lastShowTime = 0;
    AdScreen screen = Robolectric.buildActivity(AdScreen.class).setup().get();
    FrameLayout space = new FrameLayout(screen);
    AdManager.getInstance(screen).adsDisabled = true;
    load(screen, space);
    AdManager.getInstance(screen).adsDisabled = false;
    VipManager.setVip(screen);
    load(screen, space);
    // Both loads, one with ads disabled and one as a VIP user, must leave no ad and an empty
    // space.
    assertNull(screen.nativeAd);
    assertNull(util.AdHelper.loadBanner(screen, space));
    assertEquals(0, space.getChildCount());
  }
}
