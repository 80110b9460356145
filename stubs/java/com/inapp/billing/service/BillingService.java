/*
 * Stand-in: the Play billing interface under the package name PackagesActivity uses; the same
 * interface as com.android.vending.billing.IInAppBillingService.
 */
package com.inapp.billing.service;

import com.android.vending.billing.IInAppBillingService;

public interface BillingService extends IInAppBillingService {
}
