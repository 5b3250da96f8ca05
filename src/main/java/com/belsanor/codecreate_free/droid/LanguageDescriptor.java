/*
 * Pairs a language's display name and Language with an extension that AddNewFileActivity appends
 * directly to typed names.
 */
package com.belsanor.codecreate_free.droid;

public class LanguageDescriptor {

	String name = null;
	Language fileType = Language.None;
	String extension = null;
	
	public LanguageDescriptor(String name, Language fileType, String extension){
		this.name = name;
		this.fileType = fileType;
		this.extension = extension;
	}
	
	String getExtension(){
		return this.extension;
	}
	
}
