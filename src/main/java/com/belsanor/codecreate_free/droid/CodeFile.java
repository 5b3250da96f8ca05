/*
 * Holds a saved file's name and Language; AppConfig matches files by name within the same
 * Language.
 */
package com.belsanor.codecreate_free.droid;

public class CodeFile {

	String fileName = null;
	Language fileType = Language.None;

	public CodeFile(String name, Language type){
		this.fileName = name;
		this.fileType = type;
	}
	
	String getFileName() {
		return this.fileName;
	}

	Language getFileType() {
		return this.fileType;
	}
	
}
