/*
 * Dialog handler that sends the editor back to the type list, ignoring which button was pressed.
 */
package com.belsanor.codecreate_free.droid;

import android.content.DialogInterface;

class DismissEditDialogListener implements DialogInterface.OnClickListener {

	final CodeEditorActivity activity;
	
	DismissEditDialogListener(CodeEditorActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.returnToFileTypes();
	}

}
