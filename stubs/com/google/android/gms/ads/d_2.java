/*
 * Stand-in for the ad SDK's request builder: a() gives the request that AdView.a loads.
 */
package com.google.android.gms.ads;

public class d_2 {

	public d_2 a() {
		return this;
	}
}
