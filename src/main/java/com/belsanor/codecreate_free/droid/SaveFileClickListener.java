/*
 * Dialog handler that writes the editor's text to the app-private file named by its CodeFile and
 * then returns to the type list. A new file is added to the registry's map under its type,
 * creating the list on first use. isNew and modified are then cleared. An I/O failure is shown in
 * the editor, which stays open with the flags untouched.
 */
package com.belsanor.codecreate_free.droid;

import android.content.Context;
import android.content.DialogInterface;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

class SaveFileClickListener implements DialogInterface.OnClickListener {

	final CodeEditorActivity activity;
	
	SaveFileClickListener(CodeEditorActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			FileOutputStream fos = activity.openFileOutput(activity.codeFile.getFileName(),
					Context.MODE_PRIVATE);
			// getBytes() with no argument uses the platform default charset.
			fos.write(activity.codeEditor.getText().toString()
					.getBytes());
			fos.flush();
			fos.close();
			if (activity.isNew) {
				if (!activity.fileRegistry.getFilesByType().containsKey(
						activity.codeFile.getFileType())) {
					activity.fileRegistry.getFilesByType().put(
							activity.codeFile.getFileType(),
							new ArrayList<CodeFile>());
				}
				activity.fileRegistry.getFilesByType().get(
						activity.codeFile.getFileType()).add(activity.codeFile);
			}
			activity.isNew = false;
			activity.modified = false;
			activity.returnToFileTypes();
		} catch (FileNotFoundException e) {
			activity.showSaveError();
		} catch (IOException e) {
			activity.showSaveError();
		}
	}

}
