package com.elvetra.libs.chat;

final class MainChatActivity$6 implements Runnable {
	final MainChatActivity activity;
	
	MainChatActivity$6(MainChatActivity activity)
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
