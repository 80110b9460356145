/*
 * Exercises PackagesActivity, the in-app purchase store, against billing binders the tests
 * register for the Play Store billing intent. bindBilling maps the billing BIND intent to a given
 * binder, owning builds one that reports chosen products as bought, and settle drains the main
 * looper long enough for the billing calls to come back. The tests then check prices, purchases
 * recorded in PurchaseStore, VIP state and which buttons show, both with a binder and offline.
 */
package com.vn.telveno.e.v.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingService;
import com.android.vending.billing.PurchaseActivity;
import com.elvetra.libs.vip.VipManager;
import com.expansion.downloader.me.control.PurchaseStore;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PackagesActivityTest {
  final Context app = RuntimeEnvironment.getApplication();

  /** the Play Store's billing service answers through this binder */
  void bindBilling(IBinder binder) {
    // Robolectric hands out the binder only for an equal intent, so the action and package must
    // match the ones used when the store binds.
    Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
        new ComponentName("com.android.vending", "InAppBillingService"), binder);
  }

  /** test only: a Play Store where this user owns the given products */
  static IInAppBillingService.Stub owning(final String... products) {
    // getSkuDetails returns an empty detail list and getBuyIntent an empty bundle, so a store
    // using this binder learns no prices and gets no buy intent.
    return new IInAppBillingService.Stub() {
      public Bundle getSkuDetails(int v, String p, String t, Bundle b) {
        Bundle r = new Bundle();
        r.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
        return r;
      }

      public Bundle getBuyIntent(int v, String p, String s, String t, String d) {
        return new Bundle();
      }

      public Bundle getPurchases(int v, String p, String t, String c) {
        // For each product the purchase data is a JSON object holding only productId, and the
        // product id also fills the signature list; the three lists stay parallel by index, as in
        // owning("toefl") giving ["toefl"], ["{\"productId\":\"toefl\"}"] and ["toefl"].
        ArrayList<String> ids = new ArrayList<>(), data = new ArrayList<>();
        for (String id : products) {
          ids.add(id);
          data.add("{\"productId\":\"" + id + "\"}");
        }
        Bundle r = new Bundle();
        r.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ids);
        r.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        r.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", ids);
        return r;
      }

      public int consumePurchase(int v, String p, String t) {
        // Reports 0 for any consume request.
        return 0;
      }
    };
  }

  /**
   * Drains the main looper 20 times with 20 ms sleeps, about 400 ms, so background billing work
   * can post back; it asserts nothing.
   */
  static void settle() throws Exception {
    for (int i = 0; i < 20; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  static String dialogText() {
    // Reads the message view of the latest dialog; throws NullPointerException if no dialog was
    // shown.
    return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
  }

  @Test
  public void theStoreShowsPricesAndABuyEndsUnpaid() throws Exception {
    // Binds the billing library's InAppBillingService, whose answers are expected to give toefl
    // the price 49.000 ₫.
    bindBilling(Robolectric.buildService(InAppBillingService.class).create().get().onBind(null));
    PackagesActivity store = Robolectric.buildActivity(PackagesActivity.class).setup().get();
    settle();
    assertEquals(View.VISIBLE, store.findViewById(R.id.page_content).getVisibility());
    assertEquals("49.000 ₫", ((TextView) store.findViewById(R.id.txt_price_toefl)).getText().toString());
    // The fetched price is also kept in PurchaseStore, where getPrice reads it back.
    assertEquals("49.000 ₫", PurchaseStore.getPrice(app, "toefl"));

    store.findViewById(R.id.btn_package_toefl).performClick();
    Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    Activity purchase = Robolectric.buildActivity(PurchaseActivity.class, buy).setup().get();
    // PurchaseActivity is run with the buy intent, and its result code and data are handed back to
    // the store under request code 1001.
    shadowOf(store).callOnActivityResult(1001, shadowOf(purchase).getResultCode(), shadowOf(purchase).getResultIntent());
    settle();
    // That result counts as unpaid: a failure dialog, no toefl purchase recorded and the open
    // button still hidden.
    assertEquals(store.getString(R.string.vip_package_purchase_fail), dialogText());
    assertFalse(PurchaseStore.isPurchased(app, "toefl"));
    assertEquals(View.GONE, store.findViewById(R.id.btn_package_toefl_open).getVisibility());
  }

  @Test
  public void withoutAPlayStoreTheStoreSaysSoAndCloses() throws Exception {
    // Binding the billing action fails, as on a device without the Play Store.
    shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
    PackagesActivity store = Robolectric.buildActivity(PackagesActivity.class).setup().get();
    settle();
    // The progress dialog must be gone once the error dialog shows, and confirming the error
    // closes the store.
    assertFalse(store.progressDialog.isShowing());
    assertEquals(store.getString(R.string.vip_package_page_error), dialogText());
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    settle();
    assertTrue(store.isFinishing());
  }

  @Test
  public void offlineTheKidStoreShowsTheSavedPricesAndABuySaysNoConnection() throws Exception {
    // Saved prices are what the store shows offline; the vip_user price is inserted into the
    // all-package description.
    PurchaseStore.savePrice(app, "vip_user", "99.000 ₫");
    PurchaseStore.savePrice(app, "lop3", "29.000 ₫");
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    PackagesActivity store = Robolectric.buildActivity(PackagesActivity.class,
        new Intent(app, PackagesActivity.class).putExtra("is_kid", true)).setup().get();
    assertEquals("29.000 ₫", ((TextView) store.findViewById(R.id.txt_price_lop3)).getText().toString());
    assertEquals(store.getString(R.string.vip_package_des_all_kid, "99.000 ₫"),
        ((TextView) store.findViewById(R.id.txt_vip_package_des)).getText().toString());
    store.findViewById(R.id.btn_package_lop3).performClick();
    // A buy without a connection is refused with a dialog.
    assertEquals(store.getString(R.string.no_internet_connection), dialogText());
  }

  @Test
  public void offlineOnAFirstStartTheOfferShowsNoUnknownPrice() throws Exception {
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    PackagesActivity store = Robolectric.buildActivity(PackagesActivity.class).setup().get();
    // With no saved price the description is formatted with an empty string, not a placeholder or
    // null.
    assertEquals(store.getString(R.string.vip_package_des_all, ""),
        ((TextView) store.findViewById(R.id.txt_vip_package_des)).getText().toString());
  }

  @Test
  public void anOwnedPackageOpensItsLessons() throws Exception {
    // The binder reports toefl as owned, so after settle the store records it, hides the buy
    // button and offers an open button.
    bindBilling(owning("toefl"));
    PackagesActivity store = Robolectric.buildActivity(PackagesActivity.class).setup().get();
    settle();
    assertTrue(PurchaseStore.isPurchased(app, "toefl"));
    assertEquals(View.GONE, store.findViewById(R.id.btn_package_toefl).getVisibility());
    store.findViewById(R.id.btn_package_toefl_open).performClick();
    Intent open = shadowOf(store).getNextStartedActivity();
    assertEquals("toefl", open.getStringExtra("package_id"));

    Activity lessons = Robolectric.buildActivity(LessonListActivity.class, open).setup().get();
    ListView list = lessons.findViewById(R.id.list_view);
    // The toefl package is expected to hold two lessons, and clicking the first opens
    // PackageDetailActivity.
    assertEquals(2, list.getCount());
    list.performItemClick(null, 0, 0);
    Intent lesson = shadowOf(lessons).getNextStartedActivity();
    assertEquals(PackageDetailActivity.class.getName(), lesson.getComponent().getClassName());
  }

  @Test
  public void aPaidBundleGrantsItsPackagesAndVip() throws Exception {
    // Nothing is owned at start, so the result delivered below is the only purchase.
    bindBilling(owning());
    PackagesActivity store = Robolectric.buildActivity(PackagesActivity.class).setup().get();
    settle();
    // A result with RESPONSE_CODE 0 and purchase data naming tuvung_all, delivered with RESULT_OK
    // under 1001, counts as a paid bundle: it grants cao_cap and VIP, hides the all-package block
    // and shows the SAT open button.
    Intent paid = new Intent().putExtra("RESPONSE_CODE", 0)
        .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"tuvung_all\",\"purchaseToken\":\"t\"}");
    shadowOf(store).callOnActivityResult(1001, Activity.RESULT_OK, paid);
    settle();
    assertTrue(PurchaseStore.isPurchased(app, "cao_cap"));
    assertTrue(VipManager.isVip(app));
    assertEquals(View.GONE, store.findViewById(R.id.ln_all_package).getVisibility());
    assertEquals(View.VISIBLE, store.findViewById(R.id.btn_package_sat_open).getVisibility());
    // The success message is expected formatted with an empty argument.
    assertEquals(store.getString(R.string.vip_package_purchase_success, ""), dialogText());
  }
}
