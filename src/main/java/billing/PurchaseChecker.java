package billing;

import android.content.Context;

import com.elvetra.libs.vip.VipManager;

/** Whether the user has bought the app's full version: the one VIP state. */
public class PurchaseChecker {

    public static boolean isPurchased(Context context) {
        return VipManager.isVip(context);
    }
}
