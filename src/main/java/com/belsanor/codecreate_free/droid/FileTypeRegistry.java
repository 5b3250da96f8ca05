/*
 * Maps each Language except None to a descriptor holding a display label and a file extension, and
 * turns an extension back into its Language. The table is built lazily on the first call to
 * getDescriptors, and findByExtension reads it through that same method, so either can be called
 * first. A lookup that matches nothing yields None, which also stands for an unknown file type.
 */
package com.belsanor.codecreate_free.droid;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class FileTypeRegistry {
  /**
   * Cached table shared by both methods; it stays null until getDescriptors first fills it.
   */
  private static Map<Language, LanguageDescriptor> descriptors = null;
  /**
   * Checks entries in Language declaration order, which is the EnumMap order, and returns the key
   * of the first descriptor whose extension equals ext exactly; the extensions are all distinct,
   * so the order never changes the answer. Example: ".html" matches the Html entry, not Htm.
   */
  public static Language findByExtension(String ext)
  {
	  for (Map.Entry<Language, LanguageDescriptor> entry : getDescriptors().entrySet())
	  {
		  LanguageDescriptor descriptor = entry.getValue();
		  if (descriptor.getExtension().equals(ext))
		  {
			  return entry.getKey();
		  }
	  }
	  return Language.None;
  }
  public static Map<Language, LanguageDescriptor> getDescriptors()
  {
    // Filled only once; later calls return the same map object, so changes made through it reach
    // every caller.
    if (descriptors == null)
    {
    	// EnumMap iterates in enum order whatever the put order is; the wrapper synchronizes
    	// single calls such as put and get.
    	descriptors = Collections.synchronizedMap(new EnumMap<>(Language.class));
    	descriptors.put(Language.Css, new LanguageDescriptor("CSS (.css)", Language.Css, ".css"));
    	descriptors.put(Language.Htm, new LanguageDescriptor("HTML (.htm)", Language.Htm, ".htm"));
    	descriptors.put(Language.Html, new LanguageDescriptor("HTML (.html)", Language.Html, ".html"));
    	descriptors.put(Language.Java, new LanguageDescriptor("Java (.java)", Language.Java, ".java"));
    	descriptors.put(Language.Javascript, new LanguageDescriptor("Javascript (.js)", Language.Javascript, ".js"));
    	descriptors.put(Language.LinuxShell, new LanguageDescriptor("Linux Shell (.sh)", Language.LinuxShell, ".sh"));
    	descriptors.put(Language.C, new LanguageDescriptor("Native C (.c)", Language.C, ".c"));
    	descriptors.put(Language.CPlusPlus, new LanguageDescriptor("Native C++ (.cpp)", Language.CPlusPlus, ".cpp"));
    	descriptors.put(Language.H, new LanguageDescriptor("Native C/Objective-C Header (.h)", Language.H, ".h"));
    	descriptors.put(Language.HPlusPlus, new LanguageDescriptor("Native C++ Header (.hpp)", Language.HPlusPlus, ".hpp"));
    	descriptors.put(Language.ObjectiveCImplementation, new LanguageDescriptor("Objective-C Implmentation (.m)", Language.ObjectiveCImplementation, ".m"));
    	descriptors.put(Language.Powershell, new LanguageDescriptor("Powershell (.ps1)", Language.Powershell, ".ps1"));
    	descriptors.put(Language.Python, new LanguageDescriptor("Python (.py)", Language.Python, ".py"));
    	descriptors.put(Language.RazorCsHtm, new LanguageDescriptor("Razor C# HTML (.cshtm)", Language.RazorCsHtm, ".cshtm"));
    	descriptors.put(Language.RazorCsHtml, new LanguageDescriptor("Razor C# HTML (.cshtml)", Language.RazorCsHtml, ".cshtml"));
    	descriptors.put(Language.RazorVbHtm, new LanguageDescriptor("Razor VB HTML (.vbhtm)", Language.RazorVbHtm, ".vbhtm"));
    	descriptors.put(Language.RazorVbHtml, new LanguageDescriptor("Razor VB HTML (.vbhtml)", Language.RazorVbHtml, ".vbhtml"));
    	descriptors.put(Language.VisualBasic, new LanguageDescriptor("Visual Basic (.vb)", Language.VisualBasic, ".vb"));
    	descriptors.put(Language.CSharp, new LanguageDescriptor("Visual CSharp (.cs)", Language.CSharp, ".cs"));
    	descriptors.put(Language.Xaml, new LanguageDescriptor("Xaml (.xaml)", Language.Xaml, ".xaml"));
    	descriptors.put(Language.Xml, new LanguageDescriptor("Xml (.xml)", Language.Xml, ".xml"));
    	descriptors.put(Language.xHtm, new LanguageDescriptor("XHTML (.xhtm)", Language.xHtm, ".xhtm"));
    	descriptors.put(Language.xHtml, new LanguageDescriptor("XHTML (.xhtml)", Language.xHtml, ".xhtml"));
    }
	return descriptors;
  }
}
