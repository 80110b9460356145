/*
 * Stand-in for Google Mobile Ads' banner view, under the short name the code calls (g): a blank view
 * with the ad unit and request it was given; a() resumes, b() pauses, d() destroys.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class g extends FrameLayout {
    public String adUnitId;
    public AdRequest request;
    public boolean paused;
    public boolean destroyed;

    public g(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public void a() {
        paused = false;
    }

    public void b() {
        paused = true;
    }

    public void d() {
        destroyed = true;
    }
}
