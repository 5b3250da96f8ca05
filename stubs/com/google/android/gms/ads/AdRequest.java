/*
 * Stand-in for the ad SDK's request, made by its Builder, that AdView.loadAd loads.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	/** The error code a load reports when no ad network is reachable. */
	public static final int ERROR_CODE_NETWORK_ERROR = 2;

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
