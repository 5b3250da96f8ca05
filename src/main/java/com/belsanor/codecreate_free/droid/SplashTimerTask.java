package com.belsanor.codecreate_free.droid;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask {

	final SplashDialogListener outer;

	SplashTimerTask(SplashDialogListener outer) {
		this.outer = outer;
	}
	@Override
	public void run() {
		// Cancelling from inside the task ends the timer's thread after this run.
		this.outer.activity.splashTimer.cancel();
		this.outer.activity.registry = AppConfig.getInstance();
		// Runs on the timer thread, not the UI thread.
		this.outer.activity.loadFiles();
	}
}
