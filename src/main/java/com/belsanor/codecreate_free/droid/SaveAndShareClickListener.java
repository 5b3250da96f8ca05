/*
 * Dialog handler that saves the editor text the same way as SaveFileClickListener, registering a
 * new file and clearing isNew and modified. It then sends the saved file with ACTION_SEND as a
 * plain-text stream. The editor stays open; an I/O failure is shown there and nothing is sent.
 */
package com.belsanor.codecreate_free.droid;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

class SaveAndShareClickListener implements DialogInterface.OnClickListener {

	final CodeEditorActivity activity;

	SaveAndShareClickListener(CodeEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			FileOutputStream fos = activity.openFileOutput(
					activity.codeFile.getFileName(),
					Context.MODE_PRIVATE);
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
			// Clearing isNew means a later save will not add this CodeFile to the registry a
			// second time.
			activity.isNew = false;
			activity.modified = false;
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// The stream is a FileProvider URI for getFileStreamPath, the same private path that
			// openFileOutput wrote to, which startActivity grants the receiver to read.
			intent.putExtra(Intent.EXTRA_STREAM,
					FileProvider.getUriForFile(activity, AppConfig.FILE_PROVIDER,
							activity.getFileStreamPath(activity.codeFile.getFileName())));
			activity.startActivity(intent);
		} catch (FileNotFoundException e) {
			activity.showSaveError();
		} catch (IOException e) {
			activity.showSaveError();
		}
	}
}
