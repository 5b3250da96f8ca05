/*
 * Ad listener whose a(int) override shows a short network toast, whatever value it is passed.
 */
package com.belsanor.codecreate_free.droid;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.a_2;

public class NetworkErrorAdListener extends a_2 {

	private Context context = null;
	
	public NetworkErrorAdListener(Context context){
		this.context = context;
	}
	
	@Override
	public void a(int errorCode) {
		
		Toast.makeText(this.context, "Can't connect to network", Toast.LENGTH_SHORT).show();
	}
}
