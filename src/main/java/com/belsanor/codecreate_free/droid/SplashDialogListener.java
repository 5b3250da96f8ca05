/*
 * Responds to a press on any dialog button by starting a named timer on the splash activity that
 * runs SplashTimerTask after one second; the timer is stored on the activity so the task can
 * cancel it.
 */
package com.belsanor.codecreate_free.droid;

import android.content.DialogInterface;

import java.util.Timer;

class SplashDialogListener implements DialogInterface.OnClickListener {
	final SplashScreenActivity activity;

	SplashDialogListener(SplashScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.splashTimer = new Timer("splashTimer");
		activity.splashTimer.schedule(new SplashTimerTask(this), 1000L);
	}
}
