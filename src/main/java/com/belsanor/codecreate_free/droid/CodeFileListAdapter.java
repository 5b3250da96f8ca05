/*
 * ListAdapter that shows the file name of each CodeFile in the registry's list for one Language.
 * Row i is list item i, so callers open, delete and share by the same position. It fills the
 * platform row it was given, whose text1 view holds the name.
 */
package com.belsanor.codecreate_free.droid;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

class CodeFileListAdapter extends BaseAdapter {

	List<CodeFile> files = null;
	int layoutId = -1;
	Activity activity = null;

	public CodeFileListAdapter(AppConfig registry, Activity activity,
			List<CodeFile> files, int viewId) {
		this.layoutId = viewId;
		this.files = files;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return this.files.size();
	}

	@Override
	public Object getItem(int index) {
		return this.files.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = this.activity.getLayoutInflater().inflate(this.layoutId,
					viewGroup, false);
		}
		((TextView) view.findViewById(android.R.id.text1))
				.setText(this.files.get(index).getFileName());
		return view;
	}
}
