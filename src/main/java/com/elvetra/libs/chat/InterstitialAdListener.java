/*
 * Ad listener whose onAdLoaded only calls on to the AdListener base, adding nothing of its own.
 */
package com.elvetra.libs.chat;

import com.google.android.gms.ads.AdListener;

final class InterstitialAdListener extends AdListener {
	final MainChatActivity activity;
	
	InterstitialAdListener(MainChatActivity activity) {
		this.activity = activity;
	}

        @Override
        public final void onAdLoaded() {
            super.onAdLoaded();
        }
    }
