/*
 * Lists the saved files of one Language from the shared AppConfig map and lets the user open,
 * select, delete or share them. A tap in normal mode opens the file in CodeEditorActivity. Select
 * swaps the menu, choice mode and adapter to multiple choice, after which Delete and Share act on
 * the checked positions, which index straight into the registry's list for this type. When
 * deleting leaves no file of the type, the screen returns to CodeFileTypeActivity.
 */
package com.belsanor.codecreate_free.droid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.belsanor.codecreate_free.R;

import java.util.ArrayList;

public class CodeFileActivity extends Activity implements OnItemClickListener {

	AppConfig registry = null;
	Language fileType = Language.None;
	/**
	 * True while the list is in multiple-choice mode; it stops a tap from opening the editor.
	 */
	Boolean selectMode = false;
	/**
	 * Kept from onCreateOptionsMenu so the handlers can clear it and inflate the other menu
	 * resource when the mode changes.
	 */
	Menu menu = null;
	ListView fileList = null;
	AdView adView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		this.registry = AppConfig.getInstance();

		super.setContentView(R.layout.codefilelayout);

		adView = (AdView) this.findViewById(R.id.adView);
		adView.setAdListener(new NetworkErrorAdListener(this));
		adView.loadAd(new AdRequest.Builder().build());

		fileList = (ListView) super.findViewById(R.id.lstvwCodeFile);
		fileList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		fileList.setOnItemClickListener(this);

		// Expects a Language sent as a Serializable extra, whereas AddNewFileActivity reads the
		// same key as an int ordinal.
		fileType = (Language) super.getIntent().getSerializableExtra(
				"CodeFileType");

		fileList.setAdapter(registry
				.createFileAdapter(this, fileType, android.R.layout.simple_list_item_1));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		MenuInflater inflater = super.getMenuInflater();
		inflater.inflate(R.menu.codefileactivitymenu1, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.mnuCancel:
			this.selectMode = false;
			this.menu.clear();
			super.getMenuInflater().inflate(R.menu.codefileactivitymenu1, menu);
			this.fileList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			this.fileList.setAdapter(registry.createFileAdapter(this,
					this.fileType, android.R.layout.simple_list_item_1));
			break;
		case R.id.mnuDelete:
			if (this.fileList.getCheckedItemCount() != 0) {
				// walk backwards so removals do not shift the positions still to check
				for (int i = registry.getFilesByType().get(this.fileType)
						.size() - 1; i >= 0; i--) {
					// Example: with [A, B, C] and rows 0 and 2 checked, i = 2 removes C, i = 1 is
					// skipped and i = 0 removes A, leaving [B].
					if (this.fileList.getCheckedItemPositions().get(i)) {
						super.getFileStreamPath(registry.getFilesByType()
								.get(this.fileType).get(i).getFileName())
								.delete();
						registry.getFilesByType().get(this.fileType).remove(i);
						// Items below i are never touched, so the list can only become empty after
						// index 0 is removed. Dropping the key here therefore ends the loop, and a
						// key stays only for types that still have files.
						if (registry.getFilesByType().get(this.fileType).size() == 0) {
							registry.getFilesByType().remove(this.fileType);
						}
					}
				}
				// With no files left for this type there is nothing to list, so the type screen is
				// shown instead.
				if (!registry.getFilesByType().containsKey(this.fileType)) {

					super.startActivity(new Intent(this,
							CodeFileTypeActivity.class));
					super.finish();
				} else {
					this.selectMode = false;
					this.menu.clear();
					super.getMenuInflater().inflate(R.menu.codefileactivitymenu1, menu);
					this.fileList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					this.fileList.setAdapter(registry.createFileAdapter(this,
							this.fileType, android.R.layout.simple_list_item_1));
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.codecreate_browse);
				builder.setMessage("You must select at least one file to delete");
				builder.setPositiveButton("OK", null);
				builder.show();
			}
			break;
		case R.id.mnuSelect:
			this.selectMode = true;
			this.menu.clear();
			super.getMenuInflater().inflate(R.menu.codefileactivitymenu2, menu);
			this.fileList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			this.fileList.setAdapter(registry.createFileAdapter(this,
					this.fileType, android.R.layout.simple_list_item_multiple_choice));
			break;
		case R.id.mnuShare:
			Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
			intent.setType("text/plain");
			ArrayList<Uri> streams = new ArrayList<Uri>();
			// Collects a URI for every checked row; walking backwards puts them in reverse list
			// order.
			for (int i = registry.getFilesByType().get(this.fileType).size() - 1; i >= 0; i--) {
				if (this.fileList.getCheckedItemPositions().get(i)) {
					streams.add(FileProvider.getUriForFile(this, AppConfig.FILE_PROVIDER,
							super.getFileStreamPath(registry
									.getFilesByType().get(this.fileType).get(i)
									.getFileName())));
				}
			}
			// The ArrayList of FileProvider URIs built from getFileStreamPath goes in as the
			// EXTRA_STREAM value for ACTION_SEND_MULTIPLE; startActivity grants the receiver to
			// read them.
			intent.putExtra(Intent.EXTRA_STREAM, streams);
			super.startActivity(intent);
			break;
		case R.id.mnuNewCodeFile:
			Intent newFile = new Intent(this, AddNewFileActivity.class);
			// Sent as an int because AddNewFileActivity reads this key with getIntExtra to
			// preselect the language.
			newFile.putExtra("CodeFileType", this.fileType.ordinal());
			super.startActivity(newFile);
			super.finish();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (!this.selectMode) {
			Intent intent = new Intent(this, CodeEditorActivity.class);
			// The position indexes the same registry list the adapter was built from. The file
			// name is sent with IsNew false so the editor treats it as an existing file.
			intent.putExtra("CodeFile",
					registry.getFilesByType().get(this.fileType).get(position)
							.getFileName());
			intent.putExtra("IsNew", false);
			super.startActivity(intent);
			super.finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		adView.destroy();
		super.startActivity(new Intent(this, CodeFileTypeActivity.class));
	}

	@Override
	protected void onPause() {
		adView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
	}

	@Override
	protected void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}
}
