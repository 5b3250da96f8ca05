/*
 * Lets the user name a new code file and pick its language from every descriptor in
 * FileTypeRegistry, then opens CodeEditorActivity with the composed name and IsNew set. The list
 * uses a CodeTypeListAdapter in single-choice mode, and an incoming "CodeFileType" ordinal
 * preselects a row. Done checks both inputs and shows a dialog whose listener moves focus to
 * whichever input is missing. Cancel and Back return to CodeFileTypeActivity.
 */
package com.belsanor.codecreate_free.droid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.belsanor.codecreate_free.R;

import java.util.ArrayList;

public class AddNewFileActivity extends Activity {

	AppConfig registry = null;
	ListView typeList = null;
	AdView adView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.setContentView(R.layout.addnewfilelayout);

		registry = AppConfig.getInstance();

		adView = (AdView) this.findViewById(R.id.adView);
		adView.setAdListener(new NetworkErrorAdListener(this));
		adView.loadAd(new AdRequest.Builder().build());

		typeList = (ListView) super.findViewById(R.id.lstvwCodeFileTypes);
		typeList.setAdapter(registry.createTypeAdapter(this, FileTypeRegistry
				.getDescriptors().keySet(), android.R.layout.simple_list_item_single_choice));

		// Callers send a Language ordinal as an int: CodeFileActivity sends its current type and
		// CodeFileTypeActivity sends 1. The default -1 means no extra was sent, so no row is
		// preselected.
		int fileTypeOrdinal = super.getIntent()
				.getIntExtra("CodeFileType", -1);
		if (fileTypeOrdinal != -1) {
			// Rows are laid out in descriptor key order, so the row is found by searching that
			// order for the Language rather than by using the ordinal directly.
			ArrayList<Language> keys = new ArrayList<Language>(FileTypeRegistry
					.getDescriptors().keySet());
			typeList.setItemChecked(
					keys.indexOf(Language.values()[fileTypeOrdinal]),
					true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = super.getMenuInflater();
		inflater.inflate(R.menu.addnewfileactivitymenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.mnuDone:
			EditText txtFilename = (EditText) super
					.findViewById(R.id.txtFilename);
			if (!txtFilename.getText().toString().equals("")) {
				if (this.typeList.getCheckedItemPosition() != -1) {

					Intent intent = new Intent(this, CodeEditorActivity.class);
					// The checked row becomes a Language by adding one, so row 0 selects
					// Language.values()[1]. This agrees with the rows only while descriptor keys
					// run in Language order from the second constant. The extension is appended to
					// the typed name with no separator added.
					intent.putExtra(
							"CodeFile",
							String.format(
									"%s%s",
									txtFilename.getText(),
									FileTypeRegistry
											.getDescriptors()
											.get(Language
													.values()[this.typeList
													.getCheckedItemPosition() + 1])
											.getExtension()));
					intent.putExtra("IsNew", true);
					Log.d("Robin", intent.getStringExtra("CodeFile"));
					super.startActivity(intent);
					// Finishing takes this screen off the back stack once the editor has been
					// started.
					super.finish();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.codeCreate_addnew);
					builder.setMessage("You must select a Code type to work with");
					builder.setPositiveButton("OK",
							new CodeTypeErrorListener(this));
					builder.show();
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.codeCreate_addnew);
				builder.setMessage("Filename cannot be empty");
				builder.setPositiveButton("OK", new FilenameErrorListener(this,
						txtFilename));
				builder.show();
			}
			break;
		case R.id.mnuCancel:
			super.startActivity(new Intent(this, CodeFileTypeActivity.class));
			super.finish();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		adView.destroy();
		// super.onBackPressed already finishes this activity, so the type list is started in its
		// place.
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
