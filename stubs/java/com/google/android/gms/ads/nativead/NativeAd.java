/* Stand-in for Google Mobile Ads' NativeAd: a blank ad that knows its unit id and whether it is destroyed. */
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public final String adUnitId;
    public boolean destroyed;

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void destroy() {
        destroyed = true;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
