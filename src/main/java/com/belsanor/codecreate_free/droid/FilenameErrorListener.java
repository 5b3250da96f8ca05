/*
 * Dialog handler for an empty file name that moves input focus back to the name field it was
 * given.
 */
package com.belsanor.codecreate_free.droid;

import android.content.DialogInterface;
import android.widget.EditText;

class FilenameErrorListener implements DialogInterface.OnClickListener {

	final AddNewFileActivity activity;
	private final EditText editText;
	
	FilenameErrorListener(AddNewFileActivity activity, EditText editText){
		this.activity = activity;
		this.editText = editText;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.editText.requestFocus();
	}

}
