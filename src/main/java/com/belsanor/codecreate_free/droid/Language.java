/*
 * Lists the languages FileTypeRegistry can map; None is the not-found value and has no descriptor.
 */
package com.belsanor.codecreate_free.droid;

public enum Language {
	None,
	ObjectiveCImplementation,
	CSharp,
	VisualBasic,
	Xaml,
	Xml,
	Htm,
	Html,
	xHtm,
	xHtml,
	Css,
	Javascript,
	C,
	CPlusPlus,
	H,
	HPlusPlus,
	Java,
	Powershell,
	LinuxShell,
	Python,
	RazorCsHtm,
	RazorCsHtml,
	RazorVbHtm,
	RazorVbHtml
}
