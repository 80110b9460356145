package com.elvetra.libs.chat;

import com.google.android.gms.ads.AdListener;

final class MainChatActivity$1 extends AdListener {
	final MainChatActivity activity;
	
	MainChatActivity$1(MainChatActivity activity) {
		this.activity = activity;
	}

        @Override
        public final void onAdLoaded() {
            super.onAdLoaded();
        }
    }
