/*
 * Stand-in for the ad SDK's banner view, which no registry serves; ads are not rebuilt here. It
 * holds the listener that the activities set, and a load reports a failure to it, since no ad
 * network is reachable. Pause (b), resume (c) and destroy (a) have nothing to hold or release.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	/** The error code a load reports: no ad network is reachable. */
	public static final int NETWORK_ERROR = 2;

	private a_2 listener = null;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(a_2 listener) {
		this.listener = listener;
	}

	/** Loads an ad for the request; with no ad network the listener hears of a failure. */
	public void a(d_2 request) {
		if (this.listener != null) {
			this.listener.a(NETWORK_ERROR);
		}
	}

	public void a() {
	}

	public void b() {
	}

	public void c() {
	}
}
