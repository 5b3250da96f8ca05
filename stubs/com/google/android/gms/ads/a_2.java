/*
 * Stand-in for the ad SDK's listener base class: a(int) hears a failed load's error code.
 */
package com.google.android.gms.ads;

public class a_2 {

	public void a(int errorCode) {
	}
}
