/*
 * Dialog handler that focuses the activity's type list and moves it to its first row, without
 * checking any row.
 */
package com.belsanor.codecreate_free.droid;

import android.content.DialogInterface;

class CodeTypeErrorListener implements DialogInterface.OnClickListener {

	final AddNewFileActivity activity;

	CodeTypeErrorListener(AddNewFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.typeList.requestFocus();
		activity.typeList.setSelection(0);
	}

}
