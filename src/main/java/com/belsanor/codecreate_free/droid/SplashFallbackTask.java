/*
 * When it fires, cancels the activity's splash timer so it runs nothing more, stores
 * AppConfig.getInstance() as the registry, then calls loadFiles.
 */
package com.belsanor.codecreate_free.droid;

import java.util.TimerTask;

class SplashFallbackTask extends TimerTask {
	SplashFallbackTask(SplashScreenActivity activity) {
		this.activity = activity;
	}
	final SplashScreenActivity activity;
	@Override
	public void run() {
		this.activity.splashTimer.cancel();
		this.activity.registry = AppConfig.getInstance();
		this.activity.loadFiles();
	}
}
