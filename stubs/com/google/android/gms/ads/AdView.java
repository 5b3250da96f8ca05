/*
 * Stand-in for the ad SDK's banner view. The SDK itself (play-services-ads) is served and builds
 * with these names, but a load needs Google Play services and the ad network and never ends here,
 * so ads are not rebuilt. It holds the listener that the activities set, and a load reports a
 * failure to it. Pause, resume and destroy have nothing to hold or release.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	private AdListener listener = null;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Loads an ad for the request; with no ad network the listener hears of a failure. */
	public void loadAd(AdRequest request) {
		if (this.listener != null) {
			this.listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
		}
	}

	public void destroy() {
	}

	public void pause() {
	}

	public void resume() {
	}
}
