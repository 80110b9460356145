package util;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import settings.AppSettings;

/**
 * Banner and full-screen ads.
 */
public class AdHelper {
    public static AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /** puts a banner in the container unless the user is ad-free; the caller pauses, resumes and destroys it */
    public static AdView loadBanner(Activity activity, ViewGroup container) {
        if (AppSettings.isAdFree(activity)) {
            return null;
        }
        AdView adView = new AdView(activity);
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(createAdRequest());
        return adView;
    }

    /** loads a full-screen ad and shows it once it is there, unless the screen is gone by then */
    public static void showInterstitial(final Activity activity) {
        final InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (!activity.isFinishing()) {
                    ad.show();
                    AdManager.getInstance(activity).lastShowTime = System.currentTimeMillis();
                }
            }
        });
        ad.loadAd(createAdRequest());
    }
}
