/* Stand-in: IInAppBillingService.Stub under the package name PackagesActivity uses. */
package com.inapp.billing.service;

import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

public final class BillingServiceStub {

    public static BillingService asInterface(IBinder obj) {
        IInAppBillingService service = IInAppBillingService.Stub.asInterface(obj);
        return service instanceof BillingService ? (BillingService) service : null;
    }
}
