package com.elvetra.libs.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.elvetra.libs.R;
import com.elvetra.libs.entry.AdEntry;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

  @BeforeClass
  public static void server() throws Exception {
    StubServer.start();
  }

  @Test
  public void moreAppsComeFromTheServiceAndATapShowsTheAppsPopup() throws Exception {
    AdsListActivity list = Robolectric.buildActivity(AdsListActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), AdsListActivity.class).putExtra("title", "Apps")).setup().get();
    assertEquals("Apps", ((TextView) list.findViewById(R.id.txtTitle)).getText().toString());
    for (int i = 0; i < 200 && list.ads == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(3, list.ads.size());
    assertEquals(View.GONE, list.splashView.getVisibility());
    ListView rows = list.adList;
    rows.measure(480, 800);
    rows.layout(0, 0, 480, 800);
    View first = rows.getChildAt(1);
    assertEquals("English Grammar", ((TextView) first.findViewById(R.id.ad_name)).getText().toString());
    first.performClick();
    Intent popupIntent = shadowOf(list).getNextStartedActivity();
    AdEntry entry = (AdEntry) popupIntent.getSerializableExtra("item_show_ad");
    assertEquals("/icons/grammar.png", entry.getIcon());

    PopupAdsActivity popup = Robolectric.buildActivity(PopupAdsActivity.class, popupIntent).setup().get();
    assertEquals("Grammar lessons with short exercises.", ((TextView) popup.findViewById(R.id.ad_des)).getText().toString());
    popup.findViewById(R.id.btn_install).performClick();
    Intent store = shadowOf(popup).getNextStartedActivity();
    assertEquals("https://play.google.com/store/apps/details?id=com.elvetra.grammar", store.getDataString());
    assertTrue(popup.isFinishing());
  }

  @Test
  public void popupWithoutAnAppStillCloses() {
    PopupAdsActivity popup = Robolectric.buildActivity(PopupAdsActivity.class).setup().get();
    popup.onBackPressed();
    assertTrue(!popup.isFinishing());
    popup.findViewById(R.id.btn_close_ad).performClick();
    assertTrue(popup.isFinishing());
  }
}
