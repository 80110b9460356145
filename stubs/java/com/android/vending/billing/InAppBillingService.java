/*
 * Stand-in for the Play Store's billing service (bound with com.android.vending.billing.
 * InAppBillingService.BIND): it lists the store's products with their prices, owns nothing for
 * this user, and a buy ends unpaid (PurchaseActivity). No setting makes it answer paid.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

public class InAppBillingService extends Service {

    /** the store's catalogue of in-app products: id, price, title */
    static final String[][] PRODUCTS = {
            {"vip_user", "99.000 ₫", "VIP"},
            {"tuvung_all", "199.000 ₫", "All packages"},
            {"tuvung_all_original", "499.000 ₫", "All packages"},
            {"toefl", "49.000 ₫", "TOEFL"}, {"toeic", "49.000 ₫", "TOEIC"},
            {"ielts", "49.000 ₫", "IELTS"}, {"sat", "49.000 ₫", "SAT"},
            {"oxford", "49.000 ₫", "Oxford"}, {"sinh_vien", "49.000 ₫", "Students"},
            {"van_phong", "49.000 ₫", "Office"}, {"so_cap", "49.000 ₫", "Elementary"},
            {"trung_cap", "49.000 ₫", "Intermediate"}, {"cao_cap", "49.000 ₫", "Advanced"},
            {"kid_tuvung_all", "99.000 ₫", "All grades"},
            {"kid_tuvung_all_original", "249.000 ₫", "All grades"},
            {"lop3", "29.000 ₫", "Grade 3"}, {"lop4", "29.000 ₫", "Grade 4"},
            {"lop5", "29.000 ₫", "Grade 5"}, {"lop3_moi", "29.000 ₫", "Grade 3 (new)"},
            {"lop4_moi", "29.000 ₫", "Grade 4 (new)"}, {"lop5_moi", "29.000 ₫", "Grade 5 (new)"}};

    final IInAppBillingService.Stub billing = new IInAppBillingService.Stub() {
        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<>();
            for (String id : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                for (String[] p : PRODUCTS) {
                    if (p[0].equals(id)) {
                        details.add("{\"productId\":\"" + p[0] + "\",\"type\":\"" + type + "\",\"price\":\"" + p[1]
                                + "\",\"title\":\"" + p[2] + "\"}");
                    }
                }
            }
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", 0);
            b.putStringArrayList("DETAILS_LIST", details);
            return b;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Intent buy = new Intent(InAppBillingService.this, PurchaseActivity.class).putExtra("sku", sku);
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", 0);
            b.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingService.this, 0, buy,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            return b;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", 0);
            // Always reports that nothing is owned, whereas Play lists the user's purchases here.
            b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
            b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
            b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
            return b;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            // Fails for every token, whereas Play consumes an owned purchase and answers 0.
            return 8; // item not owned
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return billing;
    }
}
