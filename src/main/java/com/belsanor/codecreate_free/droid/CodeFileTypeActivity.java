/*
 * Entry screen that lists each Language which currently has saved files, taken from the key set of
 * the shared AppConfig map. Tapping a row opens CodeFileActivity for that language, and the menu
 * opens AddNewFileActivity. When the map is empty, a message replaces the list.
 */
package com.belsanor.codecreate_free.droid;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.belsanor.codecreate_free.R;

public class CodeFileTypeActivity extends Activity implements
		OnItemClickListener {

	AppConfig registry = null;
	TextView emptyMessage = null;
	ListView typeList = null;
	AdView adView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.registry = AppConfig.getInstance();

		super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.setContentView(R.layout.codefiletypelayout);

		adView = (AdView) this.findViewById(R.id.adView);
		adView.setAdListener(new NetworkErrorAdListener(this));
		adView.loadAd(new AdRequest.Builder().build());

		this.typeList = (ListView) super
				.findViewById(R.id.lstvwCodeFileTypes);
		this.emptyMessage = (TextView) super.findViewById(R.id.txtvwNoFile);

		// The adapter holds the map's key set and onItemClick converts the position through that
		// same set, so a row and its language come from the same iteration order.
		this.typeList.setAdapter(registry
				.createTypeAdapter(this, registry.getFilesByType().keySet(),
						R.layout.codefiletypecell));

		this.refreshView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = super.getMenuInflater();
		inflater.inflate(R.menu.codefiletypeactivitymenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		
		case R.id.mnuNewCodeFile:
			Intent newFile = new Intent(this, AddNewFileActivity.class);
			// AddNewFileActivity reads this as a Language ordinal, so Language.values()[1] is
			// preselected there.
			newFile.putExtra("CodeFileType", 1);
			super.startActivity(newFile);
			super.finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(this, CodeFileActivity.class);
		intent.putExtra("CodeFileType",
				(Language) registry.getFilesByType().keySet()
						.toArray()[position]);
		super.startActivity(intent);
		super.finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		adView.destroy();
		super.finish();
		// Back on this screen ends the whole process rather than leaving it in the background.
		System.exit(0);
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

	private void refreshView() {
		// The click listener is attached only when at least one type exists, so the hidden list
		// never reacts when there are no files.
		if (this.registry.getFilesByType().size() == 0) {
			this.emptyMessage.setText("No Code files exists.");
			this.emptyMessage.setVisibility(View.VISIBLE);
			this.typeList.setVisibility(View.GONE);
		} else {
			this.emptyMessage.setVisibility(View.GONE);
			this.typeList.setVisibility(View.VISIBLE);
			this.typeList.setOnItemClickListener(this);
		}
	}
}
