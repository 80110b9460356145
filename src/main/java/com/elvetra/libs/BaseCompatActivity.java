/*
 * Base activity that loads native ads into a given container and frees the stored ad when
 * destroyed. loadNativeAd returns silently unless every gate passes: the user is not premium, the
 * activity is alive, the container exists, the ad unit id is non-empty, AdManager has ads enabled,
 * the device is online, and more than 40 seconds have passed since AdManager's last show time. Any
 * ad placed in the public nativeAd field is destroyed in onDestroy.
 */
package com.elvetra.libs;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import listener.AdLoadListener;
import listener.NativeAdLoadedListener;

import util.AdHelper;
import util.AdManager;
import util.ViewUtils;

public class BaseCompatActivity extends AppCompatActivity {
    /**
     * Null means there is nothing to free; onDestroy clears it after destroying the ad.
     */
    public NativeAd nativeAd;
    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        super.onDestroy();
    }
    /**
     * True once finish() has been called or the activity is destroyed; loadNativeAd uses it to
     * skip loading for a closing screen.
     */
    public final boolean isActivityGone() {
        if (isFinishing()) {
            return true;
        }
        return isDestroyed();
    }

    public final void loadNativeAd(final ViewGroup adLayout, final String adsId, final int layoutRes, final int bgRes) {
        if (ViewUtils.isPremium(this)) {
            return;
        }
        if (isActivityGone()) {
            return;
        }
        if (adLayout == null) {
            return;
        }
        if (adsId == null || adsId.equals("")) {
            return;
        }
        if (AdManager.getInstance(this).adsDisabled){
            return;
        }
        if (!ViewUtils.isOnline(this)) {
            return;
        }
        // skip while less than 40 seconds have passed since the last ad was shown
        if (System.currentTimeMillis() - AdManager.getInstance(this).lastShowTime <= 40000L) {
            return;
        }

        final AdLoader.Builder builder = new AdLoader.Builder(this, adsId);
        builder.forNativeAd(new NativeAdLoadedListener(this, bgRes, layoutRes, adLayout));

        // Video in the native ad always starts muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdLoadListener()).build();
        // The load is asynchronous. A loaded ad goes to NativeAdLoadedListener with the background
        // resource, layout resource and container. Load events go to AdLoadListener.
        adLoader.loadAd(AdHelper.createAdRequest());
    }

}
