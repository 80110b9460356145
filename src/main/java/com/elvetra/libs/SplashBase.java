/*
 * Shows the splash layout; onCreate is final, so subclasses cannot change this setup.
 */
package com.elvetra.libs;

import android.app.Activity;
import android.os.Bundle;

public class SplashBase extends Activity{
	@Override
	public final void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_splash);
	}

}
