/*
 * Ad listener whose onAdFailedToLoad override shows a short network toast, whatever error code it
 * is passed.
 */
package com.belsanor.codecreate_free.droid;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

public class NetworkErrorAdListener extends AdListener {

	private Context context = null;
	
	public NetworkErrorAdListener(Context context){
		this.context = context;
	}
	
	@Override
	public void onAdFailedToLoad(int errorCode) {
		
		Toast.makeText(this.context, "Can't connect to network", Toast.LENGTH_SHORT).show();
	}
}
