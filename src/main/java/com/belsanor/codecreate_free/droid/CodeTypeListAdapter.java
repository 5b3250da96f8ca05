/*
 * ListAdapter that shows the descriptor name of each Language in a set. Position i maps to the
 * i-th element of the set's array, so callers converting positions back must use the same set. It
 * fills either the codefiletypecell layout or the platform single-choice row, chosen by the layout
 * id it was given.
 */
package com.belsanor.codecreate_free.droid;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belsanor.codecreate_free.R;

import java.util.Set;

class CodeTypeListAdapter implements ListAdapter {

	final AppConfig registry;
	Set types = null;
	int layoutId = -1;
	Activity activity = null;

	public CodeTypeListAdapter(AppConfig registry, Activity activity,
			Set types, int viewId) {
		this.registry = registry;
		this.layoutId = viewId;
		this.types = types;
		this.activity = activity;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public int getCount() {
		return this.types.size();
	}

	@Override
	public Object getItem(int index) {
		return this.types.toArray()[index];
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public int getItemViewType(int index) {
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup viewGroup) {

		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) this.activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(this.layoutId, null);
		}
		// A recycled view is reused as is. Only the two known layouts get text; any other layout
		// id is returned without text.
		if (this.layoutId == R.layout.codefiletypecell) {
			TextView label = (TextView) view
					.findViewById(R.id.lblCodeFileType);
			LanguageDescriptor descriptor = FileTypeRegistry.getDescriptors()
					.get(types.toArray()[index]);
			// Files of no known extension are saved under None, which has no descriptor and is
			// shown by its own name.
			label.setText(descriptor == null ? String.valueOf(types.toArray()[index])
					: descriptor.name);
		} else 
		if (this.layoutId == android.R.layout.simple_list_item_single_choice) {
			Log.d("Robin", FileTypeRegistry.getDescriptors()
					.get(types.toArray()[index]).name);
			CheckedTextView check = (CheckedTextView) view
					.findViewById(android.R.id.text1);
			check.setText(FileTypeRegistry.getDescriptors()
					.get(types.toArray()[index]).name);
		}

		return view;
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType always returns 0, so only one view type is ever used. For example, five
		// types report 5, while zero or one report 1.
		return this.types.size() > 1 ? this.types.size() : 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return this.types.isEmpty();
	}

	@Override
	public boolean isEnabled(int index) {
		return true;
	}

	/**
	 * Observers are not kept, so this adapter never tells the list that its data changed.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

	}
}
