/*
 * Dialog handler that returns the editor to the type list for any button, without saving the text.
 */
package com.belsanor.codecreate_free.droid;

import android.content.DialogInterface;

class CancelEditDialogListener implements DialogInterface.OnClickListener {

	final CodeEditorActivity activity;
	
	CancelEditDialogListener(CodeEditorActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.returnToFileTypes();
	}

}
