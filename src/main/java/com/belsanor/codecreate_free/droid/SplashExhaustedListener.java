/*
 * Dialog handler for the usage-limit dialog that ends the app, as Back on the splash does, so no
 * screen follows.
 */
package com.belsanor.codecreate_free.droid;

import android.content.DialogInterface;

class SplashExhaustedListener implements DialogInterface.OnClickListener {

	final SplashScreenActivity activity;

	SplashExhaustedListener(SplashScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		System.exit(0);
	}

}
