/*
 * Stand-in for Google Mobile Ads' AdLoader (no ad network here): loadAd hands a blank NativeAd to the
 * native-ad listener on the main thread, then tells the AdListener it loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public final class AdLoader {
    private final Builder builder;

    AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        // The request and the native-ad options are ignored and loading never fails, where the SDK
        // fetches an ad and can call onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (builder.nativeListener != null) builder.nativeListener.onNativeAdLoaded(new NativeAd(builder.adUnitId));
            if (builder.adListener != null) builder.adListener.onAdLoaded();
        });
    }

    public static final class Builder {
        final Context context;
        final String adUnitId;
        NativeAd.OnNativeAdLoadedListener nativeListener;
        NativeAdOptions options;
        AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.options = options;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
