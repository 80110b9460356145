/*
 * Runnable that asks MainChatActivity to load an interstitial ad again, doing nothing once that
 * activity is finishing.
 */
package com.elvetra.libs.chat;

final class ReloadInterstitialRunnable implements Runnable {
	final MainChatActivity activity;
	
	ReloadInterstitialRunnable(MainChatActivity activity)
	{
		this.activity  = activity;
	}
	
	@Override
	public final void run() {
		if (activity.isFinishing()) {
            return;
        }
        activity.loadInterstitialAd();
	}

}
