/*
 * Stand-in for the ad SDK's listener base class: onAdFailedToLoad hears a failed load's error code.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdFailedToLoad(int errorCode) {
	}
}
