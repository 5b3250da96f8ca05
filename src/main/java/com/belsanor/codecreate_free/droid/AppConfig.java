/*
 * Process-wide registry, created on first getInstance, mapping each Language to the CodeFile list
 * saved for it. Screens read the map directly and build adapters from it. The delete path removes
 * keys whose list empties, so a present key means at least one file.
 */
package com.belsanor.codecreate_free.droid;

import android.app.Activity;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppConfig {

	private Map<Language, List<CodeFile>> filesByType = null;

	private static AppConfig instance = null;

	/** The FileProvider of the manifest, through which the shared files are read. */
	static final String FILE_PROVIDER = "com.belsanor.codecreate_free.fileprovider";

	private AppConfig() {
		// EnumMap keeps keys in ordinal order, which the type screens rely on when turning a row
		// into a key.
		filesByType = new EnumMap<Language, List<CodeFile>>(Language.class);
	}

	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return AppConfig.instance;
	}

	public ListAdapter createFileAdapter(Activity activity, Language fileType,
			int viewId) {
		// The adapter gets the registry's own list, or null when the type has no entry.
		return new CodeFileListAdapter(this, activity,
				this.filesByType.get(fileType), viewId);
	}

	public ListAdapter createTypeAdapter(Activity activity, Set types, int viewId) {
		return new CodeTypeListAdapter(this, activity, types, viewId);
	}

	public void addFile(CodeFile file) {
		// A name already stored under the same type is ignored, but the same name under another
		// type is added again.
		if (this.findFile(file) == null) {
			if (!this.filesByType.containsKey(file.getFileType())) {
				this.filesByType
						.put(file.getFileType(), new ArrayList<CodeFile>());
			}
			this.filesByType.get(file.getFileType())
					.add(file);
		}
	}

	public CodeFile findFile(CodeFile codeFile) {
		if (this.filesByType.containsKey(codeFile.getFileType())) {
			for (CodeFile file : this.filesByType
					.get(codeFile.getFileType())) {
				if (file.fileName.equals(codeFile.getFileName())) {
					return file;
				}
			}
		}
		return null;
	}

	public Map<Language, List<CodeFile>> getFilesByType() {
		return this.filesByType;
	}
}
