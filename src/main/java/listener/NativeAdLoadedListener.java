package listener;

import android.view.View;
import android.view.ViewGroup;

import com.elvetra.libs.BaseCompatActivity;
import com.google.android.gms.ads.nativead.NativeAd;

import util.AdManager;

/**
 * Shows a loaded native ad in the screen's ad space, in the given layout and background, and
 * notes when it was shown; a screen that is gone by then only destroys it.
 */
public class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    private final BaseCompatActivity activity;
    private final int bgRes;
    private final int layoutRes;
    private final ViewGroup adLayout;

    public NativeAdLoadedListener(BaseCompatActivity activity, int bgRes, int layoutRes, ViewGroup adLayout) {
        this.activity = activity;
        this.bgRes = bgRes;
        this.layoutRes = layoutRes;
        this.adLayout = adLayout;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        if (activity.isActivityGone()) {
            ad.destroy();
            return;
        }
        if (activity.nativeAd != null) {
            activity.nativeAd.destroy();
        }
        activity.nativeAd = ad;
        View adView = activity.getLayoutInflater().inflate(layoutRes, adLayout, false);
        adView.setBackgroundResource(bgRes);
        adLayout.removeAllViews();
        adLayout.addView(adView);
        AdManager.getInstance(activity).lastShowTime = System.currentTimeMillis();
    }
}
