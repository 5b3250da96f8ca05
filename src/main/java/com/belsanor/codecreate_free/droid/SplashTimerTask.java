/*
 * Runs one second after a dialog click and reaches the activity through the listener, then cancels
 * the timer, sets the registry and loads files, the same steps SplashFallbackTask takes.
 */
package com.belsanor.codecreate_free.droid;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask {

	final SplashDialogListener listener;

	SplashTimerTask(SplashDialogListener listener) {
		this.listener = listener;
	}
	@Override
	public void run() {
		this.listener.activity.splashTimer.cancel();
		this.listener.activity.registry = AppConfig.getInstance();
		this.listener.activity.loadFiles();
	}
}
