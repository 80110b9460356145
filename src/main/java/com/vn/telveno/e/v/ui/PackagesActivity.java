/*
 * Sells and opens vocabulary packages through the Play in-app billing service, in one of two modes
 * picked by the "is_kid" intent extra, each with its own layout, product ids and price fields.
 * onCreate shows prices cached in PurchaseStore, then binds the billing service. Once connected,
 * two worker threads fetch live SKU details and the user's owned items, and pass results to
 * main-thread handlers that save prices, record ownership through grantPackage and redraw through
 * updatePriceViews. A buy tap goes through purchase, which launches the Play buy flow with request
 * code 1001. onActivityResult handles that code, grants the product and refreshes the page. The
 * price fields and billingService are shared between the main thread and these worker threads.
 */
package com.vn.telveno.e.v.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.expansion.downloader.me.control.PurchaseStore;
import com.inapp.billing.service.BillingService;
import com.inapp.billing.service.BillingServiceStub;
import com.elvetra.libs.common.CommonUtils;
import com.elvetra.libs.common.DialogUtils;
import com.elvetra.libs.common.ScreenUtils;
import com.elvetra.libs.vip.VipManager;
import com.vn.telveno.e.v.R;

import org.json.JSONObject;

import java.util.ArrayList;

public class PackagesActivity extends Activity implements OnClickListener {

    /**
     * Shown in onCreate while SKU details load and dismissed by detailsHandler; stays null if
     * there was no network or the dialog could not be created.
     */
    ProgressDialog progressDialog = null;//progress dialog
    /**
     * Display prices as formatted strings, first filled from the PurchaseStore cache in onCreate
     * and then overwritten by detailsHandler; only the group for the current mode is filled, and a
     * null value leaves its TextView blank.
     */
    String priceCaoCap, priceIelts, priceSat, priceToefl, priceToeic, priceOxford, priceSoCap, priceTrungCap,
            priceVanPhong, priceSinhVien, priceAll, originalPriceAll, vipUserPrice, kidPriceAll, kidPriceAllOriginal,
            priceLop3, priceLop4, priceLop5, priceLop3Moi, priceLop4Moi, priceLop5Moi;
    /**
     * Set once in onCreate, before the service is bound, and later read by the details thread to
     * choose which product ids to query, so it must not change after binding.
     */
    boolean isKid = false;
    String pendingProductId = "";
    TextView titleView;

    /**
     * Starts the Play buy flow for one product id. If there is no network a message is shown; if
     * the service is not connected yet the tap does nothing.
     */
    private void purchase(String productId) {
        if (CommonUtils.isNetworkAvailable(this)) {
            if (billingService != null) {
                try {
                    pendingProductId = productId;
                    // Billing API version 3, item type "inapp", plus a fixed developer payload
                    // string. Any failure here or below, including a Bundle without a BUY_INTENT,
                    // is caught and swallowed, so the tap simply has no effect.
                    Bundle buyIntentBundle = billingService.getBuyIntent(3, getPackageName(),
                            productId, "inapp", "dic_vip+9RzJ");
                    PendingIntent pendingIntent = buyIntentBundle
                            .getParcelable("BUY_INTENT");
                    // Request code 1001 must match the check in onActivityResult. The empty Intent
                    // is the fill-in intent, and the three zeros are flagsMask, flagsValues and
                    // extraFlags.
                    startIntentSenderForResult(pendingIntent.getIntentSender(),
                            1001, new Intent(), Integer.valueOf(0),
                            Integer.valueOf(0),
                            Integer.valueOf(0));
                } catch (Exception e) {
                }
            }
        } else {
            DialogUtils.showMessage(R.string.no_internet_connection, this);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so its callback runs there.
     * The owned-items thread signals it so the views are redrawn on the UI thread; the message
     * content is ignored.
     */
    final Handler uiHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            updatePriceViews();
            return false;
        }
    });

    /**
     * Receives the getSkuDetails result Bundle in msg.obj from the details thread, or an empty
     * message from onCreate when binding failed, and runs on the main thread.
     */
    final Handler detailsHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // The query can return after the user has left; dialogs must not be touched on a
            // finishing activity.
            if (isFinishing()) {
                return false;
            }
            // dismiss is wrapped because the dialog's window may already be gone by the time the
            // reply arrives.
            if (progressDialog != null) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
            }
            Bundle response = (Bundle) msg.obj;
            // A null Bundle means getSkuDetails threw or the service could not be bound. The error
            // dialog gets a handler whose callback closes the page.
            if (response == null) {
                DialogUtils.showMessage(R.string.vip_package_page_error, PackagesActivity.this,
                        new Handler(new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                finish();
                                return false;
                            }
                        }));
                return false;
            }
            // In Play billing v3, RESPONSE_CODE 0 means the request succeeded; any other code
            // takes the error branch below.
            int responseCode = response.getInt("RESPONSE_CODE");
            if (responseCode == 0) {
                ArrayList<String> responseList = response
                        .getStringArrayList("DETAILS_LIST");
                String productId;
                String value;
                // Each entry is a JSON string holding "productId" and a store-formatted "price",
                // for example {"productId":"ielts","price":"..."}, which lands in priceIelts.
                for (String thisResponse : responseList) {

                    try {
                        JSONObject object = new JSONObject(thisResponse);
                        productId = object.getString("productId");
                        value = object.getString("price");
                        // Ids not listed here set no field but are still cached by savePrice
                        // below.
                        if (productId.equals("tuvung_all")) {
                            priceAll = value;
                        } else if (productId.equals("cao_cap")) {
                            priceCaoCap = value;
                        } else if (productId.equals("ielts")) {
                            priceIelts = value;
                        } else if (productId.equals("sat")) {
                            priceSat = value;
                        } else if (productId.equals("toefl")) {
                            priceToefl = value;
                        } else if (productId.equals("toeic")) {
                            priceToeic = value;
                        } else if (productId.equals("oxford")) {
                            priceOxford = value;
                        } else if (productId.equals("so_cap")) {
                            priceSoCap = value;
                        } else if (productId.equals("trung_cap")) {
                            priceTrungCap = value;
                        } else if (productId.equals("van_phong")) {
                            priceVanPhong = value;
                        } else if (productId.equals("sinh_vien")) {
                            priceSinhVien = value;
                        } else if (productId.equals("tuvung_all_original")) {
                            originalPriceAll = value;
                        } else if (productId.equals("vip_user")) {
                            vipUserPrice = value;
                        } else if (productId.equals("kid_tuvung_all")) {
                            kidPriceAll = value;
                        } else if (productId.equals("kid_tuvung_all_original")) {
                            kidPriceAllOriginal = value;
                        } else if (productId.equals("lop3")) {
                            priceLop3 = value;
                        } else if (productId.equals("lop4")) {
                            priceLop4 = value;
                        } else if (productId.equals("lop5")) {
                            priceLop5 = value;
                        } else if (productId.equals("lop3_moi")) {
                            priceLop3Moi = value;
                        } else if (productId.equals("lop4_moi")) {
                            priceLop4Moi = value;
                        } else if (productId.equals("lop5_moi")) {
                            priceLop5Moi = value;
                        }
                        // The cache is what onCreate reads next time, so prices show before the
                        // service answers. The per-entry catch skips a malformed entry without
                        // dropping the rest of the list.
                        PurchaseStore.savePrice(PackagesActivity.this, productId, value);
                    } catch (Exception e) {
                    }

                }
                // page_content was hidden in onCreate while loading and becomes visible only on
                // this success path; on errors the activity finishes instead.
                updatePriceViews();
                findViewById(R.id.page_content).setVisibility(View.VISIBLE);
            } else {
                DialogUtils.showMessage(R.string.vip_package_page_error, PackagesActivity.this,
                        new Handler(new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                finish();
                                return false;
                            }
                        }));
            }
            return false;
        }
    });

    /**
     * Assigned on the main thread when the service connects and cleared on disconnect. It is read
     * by purchase, by the worker threads and by onActivityResult, and stays null until binding
     * completes.
     */
    BillingService billingService = null;
    final ServiceConnection billingConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the raw binder in the client proxy; every later billing call goes through this
            // object.
            billingService = BillingServiceStub.asInterface(service);
            //load package details and prices
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The message is obtained before the try, so it is sent even if the query
                    // throws; its obj then stays null, which detailsHandler treats as an error.
                    Message message = detailsHandler.obtainMessage();

                    try {
                        ArrayList<String> detailsArray = new ArrayList<>();
                        // Kid mode queries 8 ids plus vip_user, 9 in all; the normal mode queries
                        // 12 ids plus vip_user, 13 in all. These match the fields detailsHandler
                        // fills for each mode.
                        if (isKid) {
                            detailsArray.add("lop3");
                            detailsArray.add("lop4");
                            detailsArray.add("lop5");
                            detailsArray.add("lop3_moi");
                            detailsArray.add("lop4_moi");
                            detailsArray.add("lop5_moi");
                            detailsArray.add("kid_tuvung_all");
                            detailsArray.add("kid_tuvung_all_original");
                        } else {
                            detailsArray.add("tuvung_all_original");
                            detailsArray.add("tuvung_all");
                            detailsArray.add("cao_cap");
                            detailsArray.add("ielts");
                            detailsArray.add("sat");
                            detailsArray.add("toefl");
                            detailsArray.add("toeic");
                            detailsArray.add("oxford");
                            detailsArray.add("so_cap");
                            detailsArray.add("trung_cap");
                            detailsArray.add("van_phong");
                            detailsArray.add("sinh_vien");
                        }

                        detailsArray.add("vip_user");

                        Bundle detailsBundle = new Bundle();
                        detailsBundle.putStringArrayList("ITEM_ID_LIST",
                                detailsArray);
                        // getSkuDetails is a blocking IPC call, which is why this runs on its own
                        // thread rather than in the connection callback.
                        Bundle extraDetails = billingService.getSkuDetails(3,
                                getPackageName(), "inapp", detailsBundle);
                        message.obj = extraDetails;
                    } catch (Exception e) {
                    }
                    detailsHandler.sendMessage(message);
                }
            }).start();
            // A second thread restores ownership from the store, so packages bought earlier or on
            // another device are unlocked on this page.
            if (billingService != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Get user's owned items with their
                            // INAPP_PURCHASE_DATA and INAPP_DATA_SIGNATURE
                            Bundle ownedItems = billingService.getPurchases(3,
                                    getPackageName(), "inapp", null);
                            // The three lists are parallel: index i in each describes the same
                            // owned item, and only the item id is used to grant the package.
                            int response = ownedItems.getInt("RESPONSE_CODE");
                            if (response == 0) {
                                ArrayList<String> ownedPackageIds = ownedItems
                                        .getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                                ArrayList<String> purchaseDataList = ownedItems
                                        .getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                                ArrayList<String> signatureList = ownedItems
                                        .getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                                String continuationToken = ownedItems
                                        .getString("INAPP_CONTINUATION_TOKEN");
                                // grantPackage runs on this worker thread, so its PurchaseStore
                                // and VipManager calls happen off the main thread here.
                                for (int i = 0; i < purchaseDataList.size(); ++i) {
                                    String purchaseData = purchaseDataList.get(i);
                                    String signature = signatureList.get(i);
                                    String productId = ownedPackageIds.get(i);
                                    //update package status
                                    grantPackage(productId);

                                }

                            }

                        } catch (Exception e) {
                        }
                        // Sent outside the try, so the page is redrawn even when the query failed;
                        // updatePriceViews then just reflects whatever flags are already stored.
                        uiHandler.sendEmptyMessage(0);
                    }
                }).start();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes purchase ignore taps until the service connects again.
            billingService = null;
        }
    };

    /**
     * Writes the price fields into the current layout and, for each package PurchaseStore reports
     * as bought, hides its buy button and shows its open button. It is called from onCreate with
     * cached prices, from both handlers and from onActivityResult, and must run on the main thread
     * because it touches views.
     */
    final void updatePriceViews() {
        if (isKid) {
            TextView priceView = (TextView) findViewById(R.id.txt_price_all_original);
            priceView.setText(kidPriceAllOriginal);
            // OR-ing keeps the existing paint flags and adds strike-through to the original bundle
            // price; repeat calls leave the flags unchanged.
            priceView.setPaintFlags(priceView.getPaintFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);

            ((TextView) findViewById(R.id.txt_vip_package_des)).setText(getString(
                    R.string.vip_package_des_all_kid, vipUserPrice));

            // Once the kid bundle is owned, the whole all-package row is hidden.
            if (PurchaseStore.isPurchased(this, "kid_tuvung_all")) {
                findViewById(R.id.ln_all_package).setVisibility(View.GONE);
            }

            ((TextView) findViewById(R.id.txt_price_lop3)).setText(priceLop3);
            ((TextView) findViewById(R.id.txt_price_lop4)).setText(priceLop4);
            ((TextView) findViewById(R.id.txt_price_lop5)).setText(priceLop5);
            ((TextView) findViewById(R.id.txt_price_lop3_moi)).setText(priceLop3Moi);
            ((TextView) findViewById(R.id.txt_price_lop4_moi)).setText(priceLop4Moi);
            ((TextView) findViewById(R.id.txt_price_lop5_moi)).setText(priceLop5Moi);
            ((TextView) findViewById(R.id.txt_price_all)).setText(kidPriceAll);
            // Each check below swaps one buy/open button pair, so a package bought singly or
            // through the bundle shows its open button.
            if (PurchaseStore.isPurchased(this, "lop3")) {
                findViewById(R.id.btn_package_lop3).setVisibility(View.GONE);
                findViewById(R.id.btn_package_lop3_open).setVisibility(View.VISIBLE);
            }
            if (PurchaseStore.isPurchased(this, "lop4")) {
                findViewById(R.id.btn_package_lop4).setVisibility(View.GONE);
                findViewById(R.id.btn_package_lop4_open).setVisibility(View.VISIBLE);
            }
            if (PurchaseStore.isPurchased(this, "lop5")) {
                findViewById(R.id.btn_package_lop5).setVisibility(View.GONE);
                findViewById(R.id.btn_package_lop5_open).setVisibility(View.VISIBLE);
            }
            if (PurchaseStore.isPurchased(this, "lop3_moi")) {
                findViewById(R.id.btn_package_lop3_moi).setVisibility(View.GONE);
                findViewById(R.id.btn_package_lop3_moi_open)
                        .setVisibility(View.VISIBLE);
            }
            if (PurchaseStore.isPurchased(this, "lop4_moi")) {
                findViewById(R.id.btn_package_lop4_moi).setVisibility(View.GONE);
                findViewById(R.id.btn_package_lop4_moi_open)
                        .setVisibility(View.VISIBLE);
            }
            if (PurchaseStore.isPurchased(this, "lop5_moi")) {
                findViewById(R.id.btn_package_lop5_moi).setVisibility(View.GONE);
                findViewById(R.id.btn_package_lop5_moi_open)
                        .setVisibility(View.VISIBLE);
            }

        } else {
            // Same steps as the kid branch, using the normal mode's fields, bundle id and ten
            // package ids.
            TextView priceView = (TextView) findViewById(R.id.txt_price_all_original);
            priceView.setText(originalPriceAll);
            priceView.setPaintFlags(priceView.getPaintFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);

            ((TextView) findViewById(R.id.txt_vip_package_des)).setText(getString(
                    R.string.vip_package_des_all, vipUserPrice));

            // Once tuvung_all is owned, the all-package row is hidden.
            if (PurchaseStore.isPurchased(this, "tuvung_all")) {
                findViewById(R.id.ln_all_package).setVisibility(View.GONE);
            }
            ((TextView) findViewById(R.id.txt_price_toefl)).setText(priceToefl);
            ((TextView) findViewById(R.id.txt_price_toeic)).setText(priceToeic);
            ((TextView) findViewById(R.id.txt_price_ielts)).setText(priceIelts);
            ((TextView) findViewById(R.id.txt_price_sat)).setText(priceSat);
            ((TextView) findViewById(R.id.txt_price_oxford)).setText(priceOxford);
            ((TextView) findViewById(R.id.txt_price_sinh_vien))
                    .setText(priceSinhVien);
            ((TextView) findViewById(R.id.txt_price_van_phong))
                    .setText(priceVanPhong);
            ((TextView) findViewById(R.id.txt_price_so_cap)).setText(priceSoCap);
            ((TextView) findViewById(R.id.txt_price_trung_cap))
                    .setText(priceTrungCap);
            ((TextView) findViewById(R.id.txt_price_cao_cap)).setText(priceCaoCap);
            ((TextView) findViewById(R.id.txt_price_all)).setText(priceAll);
            // One buy/open swap per package, based on the flags written by grantPackage.
            if (PurchaseStore.isPurchased(this, "toefl")) {
                findViewById(R.id.btn_package_toefl).setVisibility(View.GONE);
                findViewById(R.id.btn_package_toefl_open).setVisibility(View.VISIBLE);
            }
            if (PurchaseStore.isPurchased(this, "toeic")) {
                findViewById(R.id.btn_package_toeic).setVisibility(View.GONE);
                findViewById(R.id.btn_package_toeic_open).setVisibility(View.VISIBLE);
            }
            if (PurchaseStore.isPurchased(this, "ielts")) {
                findViewById(R.id.btn_package_ielts).setVisibility(View.GONE);
                findViewById(R.id.btn_package_ielts_open).setVisibility(View.VISIBLE);
            }
            if (PurchaseStore.isPurchased(this, "sat")) {
                findViewById(R.id.btn_package_sat).setVisibility(View.GONE);
                findViewById(R.id.btn_package_sat_open).setVisibility(View.VISIBLE);
            }
            if (PurchaseStore.isPurchased(this, "sinh_vien")) {
                findViewById(R.id.btn_package_sinh_vien).setVisibility(View.GONE);
                findViewById(R.id.btn_package_sinh_vien_open)
                        .setVisibility(View.VISIBLE);
            }
            if (PurchaseStore.isPurchased(this, "oxford")) {
                findViewById(R.id.btn_package_oxford).setVisibility(View.GONE);
                findViewById(R.id.btn_package_oxford_open).setVisibility(View.VISIBLE);
            }
            if (PurchaseStore.isPurchased(this, "van_phong")) {
                findViewById(R.id.btn_package_van_phong).setVisibility(View.GONE);
                findViewById(R.id.btn_package_van_phong_open)
                        .setVisibility(View.VISIBLE);
            }
            if (PurchaseStore.isPurchased(this, "so_cap")) {
                findViewById(R.id.btn_package_so_cap).setVisibility(View.GONE);
                findViewById(R.id.btn_package_so_cap_open).setVisibility(View.VISIBLE);
            }
            if (PurchaseStore.isPurchased(this, "trung_cap")) {
                findViewById(R.id.btn_package_trung_cap).setVisibility(View.GONE);
                findViewById(R.id.btn_package_trung_cap_open)
                        .setVisibility(View.VISIBLE);
            }
            if (PurchaseStore.isPurchased(this, "cao_cap")) {
                findViewById(R.id.btn_package_cao_cap).setVisibility(View.GONE);
                findViewById(R.id.btn_package_cao_cap_open)
                        .setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Records ownership of a product in PurchaseStore and expands bundles. vip_user only sets VIP
     * status and is not stored as a package. kid_tuvung_all also marks the six lop ids and sets
     * VIP; tuvung_all also marks ten packages and sets VIP. Any other id is stored alone. For
     * example, grantPackage("tuvung_all") writes 11 purchased flags and one VIP flag. It is called
     * from the owned-items worker thread and from onActivityResult on the main thread.
     */
    final void grantPackage(String packageId) {
        if (packageId.equals("vip_user")) {
            VipManager.setVip(this);
        } else {
            PurchaseStore.setPurchased(this, packageId);
            //when the user bought all, mark the individual packages as purchased too
            if (packageId.equals("kid_tuvung_all")) {
                PurchaseStore.setPurchased(this, "lop3");
                PurchaseStore.setPurchased(this, "lop4");
                PurchaseStore.setPurchased(this, "lop5");
                PurchaseStore.setPurchased(this, "lop3_moi");
                PurchaseStore.setPurchased(this, "lop4_moi");
                PurchaseStore.setPurchased(this, "lop5_moi");
                VipManager.setVip(this);
            }
            if (packageId.equals("tuvung_all")) {
                PurchaseStore.setPurchased(this, "cao_cap");
                PurchaseStore.setPurchased(this, "ielts");
                PurchaseStore.setPurchased(this, "sat");
                PurchaseStore.setPurchased(this, "toefl");
                PurchaseStore.setPurchased(this, "toeic");
                PurchaseStore.setPurchased(this, "oxford");
                PurchaseStore.setPurchased(this, "so_cap");
                PurchaseStore.setPurchased(this, "trung_cap");
                PurchaseStore.setPurchased(this, "van_phong");
                PurchaseStore.setPurchased(this, "sinh_vien");
                VipManager.setVip(this);
            }
        }
    }

    /**
     * Handles the result of the buy flow started in purchase. Other request codes go straight to
     * the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1001) {
            // The default of 0 equals the billing success code when the extra is absent.
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            // consumePurchase is a blocking IPC, so it runs on a worker thread; it starts for
            // every result of this request, before resultCode is checked, and any failure is
            // swallowed.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        billingService.consumePurchase(3, getPackageName(), purchaseData);
                    } catch (Exception e) {
                    }
                }
            }).start();
            // Only RESULT_OK grants anything. The product id is read from the returned purchase
            // JSON, not from the button that started the flow.
            if (resultCode == RESULT_OK) {
                try {
                    JSONObject object = new JSONObject(purchaseData);
                    String productId = object.getString("productId");
                    // optString returns an empty string when the JSON has no title, so the success
                    // message still formats.
                    String title = object.optString("title");
                    grantPackage(productId);
                    updatePriceViews();
                    DialogUtils.showMessage(getString(R.string.vip_package_purchase_success, title), this);
                } catch (Exception e) {
                    DialogUtils.showMessage(getString(R.string.vip_package_purchase_fail), this);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shared click handler for both layouts. Buy buttons map to a product id for purchase,
     * btn_package_all picks the bundle id by mode, and every other view falls into the open
     * branch. The return button has its own listener and never reaches here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_package_toefl) {
            purchase("toefl");
        } else if (v.getId() == R.id.btn_package_toeic) {
            purchase("toeic");
        } else if (v.getId() == R.id.btn_package_ielts) {
            purchase("ielts");
        } else if (v.getId() == R.id.btn_package_sat) {
            purchase("sat");
        } else if (v.getId() == R.id.btn_package_oxford) {
            purchase("oxford");
        } else if (v.getId() == R.id.btn_package_sinh_vien) {
            purchase("sinh_vien");
        } else if (v.getId() == R.id.btn_package_van_phong) {
            purchase("van_phong");
        } else if (v.getId() == R.id.btn_package_so_cap) {
            purchase("so_cap");
        } else if (v.getId() == R.id.btn_package_trung_cap) {
            purchase("trung_cap");
        } else if (v.getId() == R.id.btn_package_cao_cap) {
            purchase("cao_cap");
        } else if (v.getId() == R.id.btn_package_lop3) {
            purchase("lop3");
        } else if (v.getId() == R.id.btn_package_lop4) {
            purchase("lop4");
        } else if (v.getId() == R.id.btn_package_lop5) {
            purchase("lop5");
        } else if (v.getId() == R.id.btn_package_lop3_moi) {
            purchase("lop3_moi");
        } else if (v.getId() == R.id.btn_package_lop4_moi) {
            purchase("lop4_moi");
        } else if (v.getId() == R.id.btn_package_lop5_moi) {
            purchase("lop5_moi");
        } else if (v.getId() == R.id.btn_package_all) {
            if (isKid) {
                purchase("kid_tuvung_all");
            } else {
                purchase("tuvung_all");
            }
        } //open package
        else {
            // Maps each open button to its package id, which LessonListActivity receives as the
            // "package_id" extra.
            String packageId = "";
            if (v.getId() == R.id.btn_package_toefl_open) {
                packageId = "toefl";
            } else if (v.getId() == R.id.btn_package_toeic_open) {
                packageId = "toeic";
            } else if (v.getId() == R.id.btn_package_ielts_open) {
                packageId = "ielts";
            } else if (v.getId() == R.id.btn_package_sat_open) {
                packageId = "sat";
            } else if (v.getId() == R.id.btn_package_oxford_open) {
                packageId = "oxford";
            } else if (v.getId() == R.id.btn_package_sinh_vien_open) {
                packageId = "sinh_vien";
            } else if (v.getId() == R.id.btn_package_van_phong_open) {
                packageId = "van_phong";
            } else if (v.getId() == R.id.btn_package_so_cap_open) {
                packageId = "so_cap";
            } else if (v.getId() == R.id.btn_package_trung_cap_open) {
                packageId = "trung_cap";
            } else if (v.getId() == R.id.btn_package_cao_cap_open) {
                packageId = "cao_cap";
            } else if (v.getId() == R.id.btn_package_lop3_open) {
                packageId = "lop3";
            } else if (v.getId() == R.id.btn_package_lop4_open) {
                packageId = "lop4";
            } else if (v.getId() == R.id.btn_package_lop5_open) {
                packageId = "lop5";
            } else if (v.getId() == R.id.btn_package_lop3_moi_open) {
                packageId = "lop3_moi";
            } else if (v.getId() == R.id.btn_package_lop4_moi_open) {
                packageId = "lop4_moi";
            } else if (v.getId() == R.id.btn_package_lop5_moi_open) {
                packageId = "lop5_moi";
            }

            Intent intent = new Intent(this, LessonListActivity.class);
            intent.putExtra("package_id", packageId);
            startActivity(intent);
        }
    }

    /**
     * Sets up the page: reads the mode, picks the layout, starts billing, wires the buttons and
     * shows cached prices.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //process intent
        isKid = getIntent().getBooleanExtra("is_kid", false);

        // isKid must be read before this, because it selects the layout and, later, the product
        // ids the details thread queries.
        if (isKid) {
            setContentView(R.layout.vip_packages_kid);
        } else {
            setContentView(R.layout.vip_packages);
        }
        //init services
        if (CommonUtils.isNetworkAvailable(this)) {
            Intent serviceIntent = new Intent(
                    "com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            // If binding fails, the empty message reaches detailsHandler with a null obj, which
            // shows the error dialog and closes the page.
            if (!bindService(serviceIntent, billingConnection,
                    Context.BIND_AUTO_CREATE)) detailsHandler.sendEmptyMessage(0);
            String message = getString(R.string.processing);
            // The dialog is made non-cancelable so the user waits for detailsHandler, which
            // dismisses it; if it cannot be created the page loads without it.
            if (progressDialog == null || !progressDialog.isShowing()) {
                ProgressDialog dialog = null;
                try {
                    dialog = new ProgressDialog(this);
                } catch (Exception e) {
                }
                //skip showing the dialog if it could not be created
                if (dialog != null) {
                    progressDialog = dialog;
                    progressDialog.setMessage(message);
                    progressDialog.show();
                    progressDialog.setCancelable(false);
                }
            }
            // Hidden until detailsHandler gets a successful details reply.
            findViewById(R.id.page_content).setVisibility(View.GONE);
        }
        //init layout
        TextView txtStatusBar = (TextView) findViewById(R.id.txtStatusBar);
        // On API 19 and above, the status-bar filler view takes its height from ScreenUtils and
        // the VIP color; on older versions it is hidden.
        int statusHeight = ScreenUtils.getPixelSize(R.color.background_status_bar, this);
        if (Build.VERSION.SDK_INT >= 19) {
            txtStatusBar.setHeight(statusHeight);
            txtStatusBar.setBackgroundResource(R.color.main_vip);
            txtStatusBar.setVisibility(View.VISIBLE);
        } else
            txtStatusBar.setVisibility(View.GONE);

        findViewById(R.id.header_layout).setBackgroundResource(R.color.main_vip);
        findViewById(R.id.btnFavorite).setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.txtTitle);
        if (isKid) {
            titleView.setText(R.string.vip_package_title_kid);
        } else {
            titleView.setText(R.string.vip_package_title);
        }
        findViewById(R.id.btnReturn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Listeners and cached prices are set only for the current mode, matching the ids that
        // updatePriceViews and onClick use for that mode.
        if (isKid) {
            findViewById(R.id.btn_package_lop3).setOnClickListener(this);
            findViewById(R.id.btn_package_lop4).setOnClickListener(this);
            findViewById(R.id.btn_package_lop5).setOnClickListener(this);
            findViewById(R.id.btn_package_lop3_moi).setOnClickListener(this);
            findViewById(R.id.btn_package_lop4_moi).setOnClickListener(this);
            findViewById(R.id.btn_package_lop5_moi).setOnClickListener(this);
            findViewById(R.id.btn_package_lop3_open).setOnClickListener(this);
            findViewById(R.id.btn_package_lop4_open).setOnClickListener(this);
            findViewById(R.id.btn_package_lop5_open).setOnClickListener(this);
            findViewById(R.id.btn_package_lop3_moi_open).setOnClickListener(this);
            findViewById(R.id.btn_package_lop4_moi_open).setOnClickListener(this);
            findViewById(R.id.btn_package_lop5_moi_open).setOnClickListener(this);
            // These are the values detailsHandler saved on an earlier run, so the page can show
            // prices before the service replies.
            kidPriceAllOriginal = PurchaseStore.getPrice(this, "kid_tuvung_all_original");
            kidPriceAll = PurchaseStore.getPrice(this, "kid_tuvung_all");
            priceLop3 = PurchaseStore.getPrice(this, "lop3");
            priceLop4 = PurchaseStore.getPrice(this, "lop4");
            priceLop5 = PurchaseStore.getPrice(this, "lop5");
            priceLop3Moi = PurchaseStore.getPrice(this, "lop3_moi");
            priceLop4Moi = PurchaseStore.getPrice(this, "lop4_moi");
            priceLop5Moi = PurchaseStore.getPrice(this, "lop5_moi");
            vipUserPrice = PurchaseStore.getPrice(this, "vip_user");
        } else {
            findViewById(R.id.btn_package_toefl).setOnClickListener(this);
            findViewById(R.id.btn_package_toeic).setOnClickListener(this);
            findViewById(R.id.btn_package_ielts).setOnClickListener(this);
            findViewById(R.id.btn_package_sat).setOnClickListener(this);
            findViewById(R.id.btn_package_sinh_vien).setOnClickListener(this);
            findViewById(R.id.btn_package_oxford).setOnClickListener(this);
            findViewById(R.id.btn_package_van_phong).setOnClickListener(this);
            findViewById(R.id.btn_package_so_cap).setOnClickListener(this);
            findViewById(R.id.btn_package_trung_cap).setOnClickListener(this);
            findViewById(R.id.btn_package_cao_cap).setOnClickListener(this);
            findViewById(R.id.btn_package_toefl_open).setOnClickListener(this);
            findViewById(R.id.btn_package_toeic_open).setOnClickListener(this);
            findViewById(R.id.btn_package_ielts_open).setOnClickListener(this);
            findViewById(R.id.btn_package_sat_open).setOnClickListener(this);
            findViewById(R.id.btn_package_sinh_vien_open).setOnClickListener(this);
            findViewById(R.id.btn_package_oxford_open).setOnClickListener(this);
            findViewById(R.id.btn_package_van_phong_open).setOnClickListener(this);
            findViewById(R.id.btn_package_so_cap_open).setOnClickListener(this);
            findViewById(R.id.btn_package_trung_cap_open).setOnClickListener(this);
            findViewById(R.id.btn_package_cao_cap_open).setOnClickListener(this);
            originalPriceAll = PurchaseStore.getPrice(this, "tuvung_all_original");
            priceAll = PurchaseStore.getPrice(this, "tuvung_all");
            priceCaoCap = PurchaseStore.getPrice(this, "cao_cap");
            priceIelts = PurchaseStore.getPrice(this, "ielts");
            priceSat = PurchaseStore.getPrice(this, "sat");
            priceToefl = PurchaseStore.getPrice(this, "toefl");
            priceToeic = PurchaseStore.getPrice(this, "toeic");
            priceOxford = PurchaseStore.getPrice(this, "oxford");
            priceSoCap = PurchaseStore.getPrice(this, "so_cap");
            priceTrungCap = PurchaseStore.getPrice(this, "trung_cap");
            priceVanPhong = PurchaseStore.getPrice(this, "van_phong");
            priceSinhVien = PurchaseStore.getPrice(this, "sinh_vien");
            vipUserPrice = PurchaseStore.getPrice(this, "vip_user");
        }
        // btn_package_all is wired in both modes; onClick decides which bundle id it buys.
        findViewById(R.id.btn_package_all).setOnClickListener(this);
        //update prices if we have saved prices
        updatePriceViews();

    }

    /**
     * unbindService is wrapped because the connection was never bound when there was no network or
     * binding failed; Android throws in that case.
     */
    @Override
    protected void onDestroy() {
        if (billingConnection != null)
            try {
                unbindService(billingConnection);
            } catch (Exception e) {

            }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
