/*
 * Gives a full-screen, portrait text editor for one named file: a new file is seeded with a
 * template for its language, and an existing one is read back from the app's private storage.
 * onCreate reads the "CodeFile" name and the "IsNew" flag from the launching Intent, builds
 * codeFile from them, and calls loadContent, which fills the EditText and clears modified. After
 * that, the TextWatcher callback sets modified on every edit, and onBackPressed and the Share item
 * check modified and isNew to decide whether to ask about saving first. Menu items save to or
 * delete from private storage while keeping the per-type file lists in fileRegistry in step with
 * it, insert bracket or quote pairs at the cursor, and hand control back to CodeFileTypeActivity
 * through returnToFileTypes.
 */
package com.belsanor.codecreate_free.droid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.belsanor.codecreate_free.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * This activity implements the code editor of CodeCreate application and 
 * implements generic code editor functionalities for all types of files
 * supported by the CodeCreate application
 */
public class CodeEditorActivity
    extends Activity
    implements TextWatcher, View.OnClickListener {
    
    /**
     * The file being edited, built in onCreate from the Intent's "CodeFile" name and the type
     * found from its extension. Its file name is also the private-storage file name used when
     * reading, writing, deleting and sharing, and its type is the key into fileRegistry's per-type
     * lists.
     */
    CodeFile codeFile = null;
    /**
     * True until the first successful save. While it is true, loadContent builds a template
     * instead of reading storage, Delete skips the storage and registry cleanup, and Back and
     * Share always ask about saving. The field starts true and is then overwritten from the
     * "IsNew" extra, which also defaults to true when the extra is missing.
     */
    boolean isNew = true;
    /**
     * Set by onTextChanged on any change to the editor text, including changes made by setText. It
     * is cleared at the end of loadContent and after a successful save.
     */
    boolean modified = false;
    /**
     * Set in onCreate from R.id.txtCodeEditor. Every menu action reads its full text and writes
     * back a whole new string.
     */
    EditText codeEditor = null;
    /**
     * Set in onCreate. onPause, onResume and onDestroy all call into it, so they depend on
     * onCreate having reached the findViewById call.
     */
    AdView adView = null;
    /**
     * Holds a map from file type to a list of CodeFile entries. A first save appends the file here
     * and Delete removes it, so the lists stay in step with the files actually in storage.
     */
    AppConfig fileRegistry = null;
    
    /**
     * This method refreshes the contents of the text editor.
     * If the file is new, basic boilerplate code is added for
     * the sake of convenience.
     * If you open an existing file, you will get the contents of the file in
     * the text editor
     */
    private void loadContent() {
        // A new file gets a template chosen by its extension. An existing file is instead read
        // from private storage under the same name.
        if ( this.isNew ) {
            StringBuffer fileContent = new StringBuffer();
            // The extension starts at the first dot and keeps the dot, so "Main.java" gives
            // ".java" and "a.b.c" gives ".b.c". The name must contain a dot, because indexOf
            // returns -1 otherwise and substring does not accept a negative start.
            String fileExtension = this.codeFile
                                .getFileName()
                                .substring(
                                        this.codeFile
                                            .getFileName()
                                            .indexOf(".")
                                );
            // The base name is everything before that first dot, for example "Main" for
            // "Main.java". It is spliced into the class names, titles, include guards and root
            // tags below.
            String fileNameWithoutExtension = this.codeFile
                                .getFileName()
                                .substring(
                                        0,
                                        this.codeFile
                                            .getFileName()
                                            .indexOf(".")
                                );
            // Each case appends the lines of one language's template to fileContent. A type that
            // reaches default gets no lines, so the editor opens empty.
            switch ( FileTypeRegistry.findByExtension(fileExtension) ) {
            // The C template has a header comment naming the file, three includes, and a main that
            // prints one line and waits for a key before returning 0.
            case C:
                fileContent.append(
                                String.format(
                                    "// %s.c: Defines the entry point for the application\n\n",
                                    fileNameWithoutExtension
                                )
                            );
                fileContent.append("#include <stdio.h>\n");
                fileContent.append("#include <conio.h>\n");
                fileContent.append("#include <string.h>\n\n");
                fileContent.append("/// Main: Starting point of the program\n");
                fileContent.append(
                                "/// argc: Count of arguments provided with the program"
                                + " (includes the program executable name)\n"
                            );
                fileContent.append("/// argv: The actual arguments provided"
                            + " (includes the program executable name)\n\n");
                fileContent.append(
                                "int main (int argc, char* argv[])\n");
                fileContent.append("{\n");
                fileContent.append(
                            "    printf(\"Auto Generated Code from Code Create for Android\");\n");
                fileContent.append("    getch();\n");
                fileContent.append("    return 0;\n");
                fileContent.append("}\n");
                break;
                
            // The CSS template is a comment plus an empty html rule and a body rule with a white
            // background. It is the only source template that does not use the base name.
            case Css:
                fileContent.append(
                                "/* Auto Generated Code from Code Create for Android */\n\n");
                fileContent.append("html {\n\n");
                fileContent.append("}\n\n");
                fileContent.append("body {\n");
                fileContent.append("    background-color: #ffffff;\n");
                fileContent.append("}");
                break;
                
            // The CSharp template declares a class named after the base name inside a placeholder
            // namespace. For example, "Program.cs" gives "public class Program".
            case CSharp:
                fileContent.append(
                                "//Auto Generated Code from Code Create for Android\n");
                fileContent.append("using System;\n");
                fileContent.append("using System.Threading;\n");
                fileContent.append("using System.Threading.Tasks;\n\n");
                fileContent.append("namespace UpdateThisNamespaceHere\n");
                fileContent.append("{\n");
                fileContent.append(String.format("    public class %s\n" , 
                                                 fileNameWithoutExtension));
                fileContent.append("    {\n");
                fileContent.append("        //Add class definition here\n");
                fileContent.append("    }\n");
                fileContent.append("}");
                break;
                
            // The C++ template includes the header with the same base name and defines both
            // constructors that the HPlusPlus template declares. For example, "Shape.cpp" gets
            // #include "Shape.h", Shape::Shape() and Shape::Shape(Shape &obj).
            case CPlusPlus:
                fileContent.append(
                                String.format(
                                        "/* %s.cpp: Defines the entry point for the application */\n\n", 
                                        fileNameWithoutExtension
                                    )
                            );
                fileContent.append("#include <iostream>\n");
                fileContent.append("#include <string>\n");
                fileContent.append(
                                String.format(
                                        "#include \"%s.h\"\n\n", 
                                        fileNameWithoutExtension
                                    )
                            );
                fileContent.append("using namespace std;\n\n");
                fileContent.append(
                        "//It is assumed that the header file of this class is"
                        + " already implemented with default and copy constructor of this class\n\n"
                    );
                fileContent.append("// Default Constructor\n");
                fileContent.append(
                                String.format(
                                    "%s::%s() {\n" , 
                                    fileNameWithoutExtension, 
                                    fileNameWithoutExtension
                                )
                            );
                fileContent.append("}\n\n");
                fileContent.append("// Copy Constructor\n");
                fileContent.append(
                            String.format(
                                    "%s::%s(%s &obj) {\n" , 
                                    fileNameWithoutExtension, 
                                    fileNameWithoutExtension, 
                                    fileNameWithoutExtension
                                )
                        );
                fileContent.append("}\n\n");
                fileContent.append("/// Main: Starting point of the program\n");
                fileContent.append(
                            "/// argc: Count of arguments provided with the program "
                            + "(includes the program executable name)\n"
                        );
                fileContent.append(
                            "/// argv: The actual arguments provided "
                            + "(includes the program executable name)\n\n"
                        );
                fileContent.append(
                                "int main (int argc, char* argv[])\n");
                fileContent.append("{\n");
                fileContent.append("    int i;\n");
                fileContent.append(
                        "    cout << "
                        + "\"Auto Generated Code from Code Create for Android\" "
                        + "<< endl;\n"
                    );
                fileContent.append("    cin >> i;\n");
                fileContent.append("    return i;\n");
                fileContent.append("}");
                break;
                
            // After its title lines, the C header template is emitted entirely commented out. It
            // offers a guarded C block and an Objective-C interface block for the user to
            // uncomment.
            case H:
                fileContent.append(
                                "//Auto Generated Code from Code Create for Android\n");
                fileContent.append(
                                String.format(
                                        "//%s.h: Header file for the application\n\n",
                                        fileNameWithoutExtension
                                    )
                            );
                fileContent.append(
                        "//Uncomment the following lines if you want to use this"
                        + " header file with a Native C program\n"
                    );
                // The guard macro is the base name in upper case, so "util.h" gives __UTIL_H__.
                // Locale.US keeps the upper-casing independent of the device language, whose case
                // rules could otherwise map letters such as i differently.
                fileContent.append(
                                String.format(
                                        "//#ifndef __%s_H__\n",
                                        fileNameWithoutExtension.toUpperCase(
                                                Locale.US
                                            )
                                    )
                            );
                fileContent.append(
                                String.format(
                                        "//#define __%s_H__\n\n", 
                                        fileNameWithoutExtension.toUpperCase(
                                                Locale.US
                                            )
                                    )
                            );
                fileContent.append("//#include <stdio.h>\n");
                fileContent.append("//#include <conio.h>\n");
                fileContent.append("//#include <string.h>\n");
                fileContent.append(
                                "//// Add functions and subroutine signatures here\n");
                fileContent.append("//#endif\n\n");
                fileContent.append(
                        "//Uncomment the following lines if you want to use"
                        + " this header file with an Objective-C program [iOS]\n"
                    );
                fileContent.append("//#import <UIKit/UIKit.h>\n");
                fileContent.append(
                                String.format(
                                        "//@interface %s : UIViewController\n\n", 
                                        fileNameWithoutExtension
                                    )
                            );
                fileContent.append("//@end");
                break;
                
            // The HPlusPlus template wraps a class in a live include guard and declares a default
            // and a copy constructor, matching what the CPlusPlus template defines.
            case HPlusPlus:
                fileContent.append(
                                "//Auto Generated Code from Code Create for Android\n");
                fileContent.append(
                        String.format(
                                "//%s.hpp: Header file for the application\n\n", 
                                fileNameWithoutExtension
                            )
                    );
                // For "Shape.hpp" this gives __SHAPE_H__, the same macro form the H template
                // builds. Both use Locale.US for the same reason.
                fileContent.append(
                                String.format(
                                        "#ifndef __%s_H__\n", 
                                        fileNameWithoutExtension.toUpperCase(
                                                Locale.US
                                            )
                                    )
                            );
                fileContent.append(
                                String.format(
                                    "#define __%s_H__\n\n", 
                                    fileNameWithoutExtension.toUpperCase(
                                            Locale.US
                                        )
                                )
                            );
                fileContent.append("#include <iostream>\n");
                fileContent.append("#include <string>\n");
                fileContent.append(
                                String.format(
                                        "class %s {\n", 
                                        fileNameWithoutExtension
                                    )
                            );
                fileContent.append("    public:\n");
                fileContent.append("        // Default Constructor\n");
                fileContent.append(
                                String.format(
                                    "        %s();\n\n", 
                                    fileNameWithoutExtension
                                )
                            );
                fileContent.append("        // Copy Constructor\n");
                fileContent.append(
                                String.format(
                                    "        %s(%s &obj);\n\n", 
                                    fileNameWithoutExtension, 
                                    fileNameWithoutExtension
                                )
                            );
                fileContent.append("    protected:\n");
                fileContent.append("    private:\n");
                fileContent.append("};\n");
                fileContent.append("#endif");
                break;
                
            // All four HTML-family extensions share one template, with the base name as the page
            // title.
            case Html:
            case Htm:
            case xHtml:
            case xHtm:
                fileContent.append(
                        "<!-- Auto Generated Code from Code Create for Android -->\n");
                fileContent.append("<!DOCTYPE html>\n");
                fileContent.append("<html>\n");
                fileContent.append("    <head>\n");
                fileContent.append(
                        String.format(
                                "        <title> %s </title>\n",
                                fileNameWithoutExtension
                            )
                    );
                fileContent.append("    </head>\n");
                fileContent.append("    <body>\n");
                fileContent.append("        <!-- Add HTML body here -->\n");
                fileContent.append("    </body>\n");
                fileContent.append("</html>");
                break;
                
            // The Java template declares a public class named after the base name, so "Main.java"
            // gets "public class Main". That keeps the class name equal to the file name, as Java
            // requires for a public top-level class.
            case Java:
                fileContent.append(
                        "//Auto Generated Code from Code Create for Android\n\n");
                fileContent.append(
                        "package update.your.packagename.here;\n\n");
                fileContent.append(String.format("public class %s {\n\n", 
                                                 fileNameWithoutExtension
                                           ));
                fileContent.append("    //Add class definition here\n");
                fileContent.append("}");
                break;
                
            // The shell template is only two comment lines.
            case LinuxShell:
                fileContent.append("#!/usr/bin/sh\n");
                fileContent.append(
                        "#Auto Generated Code from Code Create for Android");
                break;
                
            // The JavaScript template defines a function named after the base name and then calls
            // it. For example, "app.js" yields "function app() {...}" followed by "app ();".
            case Javascript:
                fileContent.append(
                        String.format("function %s() {\n\n", 
                                      fileNameWithoutExtension)
                            );
                fileContent.append(
                        "    //Auto Generated Code from Code Create for Android\n");
                fileContent.append("    //Add javascript code here\n");
                fileContent.append("}\n");
                fileContent.append(
                        String.format("%s ();", fileNameWithoutExtension));
                break;
                
            // The Objective-C template imports the header with the same base name. It then adds an
            // empty interface and an implementation overriding viewDidLoad and
            // didReceiveMemoryWarning.
            case ObjectiveCImplementation:
                fileContent.append(
                        "//Auto Generated Code from Code Create for Android\n");
                fileContent.append(
                                String.format(
                                        "//%s.m: Objective-C implementation file for the application\n\n", 
                                        fileNameWithoutExtension
                                    )
                            );
                fileContent.append(
                        "//It is assumed that an Objective-C header file is already available that contains "
                        + "declarations for this class\n\n"
                    );
                fileContent.append(
                                String.format(
                                        "#import \"%s.h\"\n\n", 
                                        fileNameWithoutExtension
                                    )
                            );
                fileContent.append(
                                String.format(
                                        "@interface %s\n\n", 
                                        fileNameWithoutExtension
                                  )
                            );
                fileContent.append("@end\n\n");
                fileContent.append(
                                String.format(
                                        "@implementation %s\n\n", 
                                        fileNameWithoutExtension
                                    )
                            );
                fileContent.append("- (void)viewDidLoad\n");
                fileContent.append("{\n");
                fileContent.append("    [super viewDidLoad];\n");
                fileContent.append("}\n\n");
                fileContent.append("- (void)didReceiveMemoryWarning\n");
                fileContent.append("{\n");
                fileContent.append("    [super didReceiveMemoryWarning];\n");
                fileContent.append("}\n\n");
                fileContent.append("@end");
                break;
                
            // The PowerShell template puts a usage line containing the base name in its header
            // comment, followed by a single Set-ExecutionPolicy command.
            case Powershell:
                fileContent.append("#\n");
                fileContent.append(
                        "# Auto Generated Code from Code Create for Android\n");
                fileContent.append("# Usage:\n");
                fileContent.append(
                                String.format(
                                    "# powershell -File <path\\to\\PowershellScript>\\%s\n", 
                                    fileNameWithoutExtension
                                )
                            );
                fileContent.append("#\n\n");
                fileContent.append(
                        "Set-ExecutionPolicy -ExecutionPolicy Bypass -Scope CurrentUser\n");
                break;
                
            // The VisualBasic template mirrors the CSharp one, with the same imports, placeholder
            // namespace and class named after the base name, in VB syntax.
            case VisualBasic:
                fileContent.append(
                        "'Auto Generated Code from Code Create for Android\n\n");
                fileContent.append("Imports System\n");
                fileContent.append("Imports System.Threading\n");
                fileContent.append("Imports System.Threading.Tasks\n\n");
                fileContent.append("Namespace UpdateThisNamespaceHere\n\n");
                fileContent.append(String.format("    Public Class %s\n", 
                                                 fileNameWithoutExtension));
                fileContent.append("        'Add class definition here\n");
                fileContent.append("    End Class\n");
                fileContent.append("End Namespace");
                break;
                
            // The XAML template emits a page root whose x:Class is the base name, a fixed set of
            // namespace and resource attributes, and an empty LayoutRoot grid.
            case Xaml:
                fileContent.append("<phone:PhoneApplicationPage\n");
                fileContent.append(
                                String.format(
                                    "    x:Class=\"%s\"\n",
                                    fileNameWithoutExtension
                                )
                            );
                fileContent.append(
                    "    xmlns=\"http://schemas.microsoft.com/winfx/2006/xaml/presentation\"\n");
                fileContent.append(
                        "    xmlns:x=\"http://schemas.microsoft.com/winfx/2006/xaml\"\n");
                fileContent.append(
                    "    xmlns:phone=\"clr-namespace:Microsoft.Phone.Controls;assembly="
                    + "Microsoft.Phone\"\n");
                fileContent.append(
                    "    xmlns:shell=\"clr-namespace:Microsoft.Phone.Shell;assembly="
                    + "Microsoft.Phone\"\n");
                fileContent.append(
                        "    xmlns:d=\"http://schemas.microsoft.com/expression/blend/2008\"\n");
                fileContent.append(
                    "    xmlns:mc=\"http://schemas.openxmlformats.org/markup-compatibility/2006\"\n");
                fileContent.append(
                        "    FontFamily=\"{StaticResource PhoneFontFamilyNormal}\"\n");
                fileContent.append(
                        "    FontSize=\"{StaticResource PhoneFontSizeNormal}\"\n");
                fileContent.append(
                    "    Foreground=\"{StaticResource PhoneForegroundBrush}\"\n");
                fileContent.append(
                        "    SupportedOrientations=\"PortraitOrLandscape\" Orientation=\"Portrait\"\n");
                fileContent.append("    mc:Ignorable=\"d\"\n");
                fileContent.append("    shell:SystemTray.IsVisible=\"True\">\n\n");
                fileContent.append(
                    "    <Grid x:Name=\"LayoutRoot\" Background=\"Transparent\">\n\n");
                fileContent.append(
                        "        <!-- Auto Generated Code from Code Create for Android -->\n\n");
                fileContent.append("    </Grid>\n");
                fileContent.append("</phone:PhoneApplicationPage>");
                break;
                
            // The XML template uses the base name as the root element, so "config.xml" yields
            // <config> ... </config>. The declaration is appended first because XML allows it only
            // at the very start of a document.
            case Xml:
                fileContent.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
                fileContent.append(
                        "<!-- Auto Generated Code from Code Create for Android -->\n\n");
                fileContent.append(
                                String.format(
                                        "<%s>\n\n", 
                                        fileNameWithoutExtension
                                    )
                            );
                fileContent.append("   <!-- Do not remove the first line -->\n");
                fileContent.append(
                    "   <!-- You can change the name of XML root tag based on your requirements -->\n\n");
                fileContent.append(
                        String.format("</%s>", fileNameWithoutExtension));
                break;
                
            // The Python template has a shebang, a docstring naming the base name, module metadata
            // assignments, and a main guard that calls printHelloWorld.
            case Python:
                fileContent.append("#!/usr/bin/python\n");
                fileContent.append("\"\"\"\n");
                fileContent.append(
                                String.format(
                                    "    Auto Generated Code from Code Create for Android "
                                    + "for %s\n", 
                                    fileNameWithoutExtension
                                )
                            );
                fileContent.append("\"\"\"\n");
                fileContent.append(
                        "__author__=\"Code Create Android App\"\n");
                fileContent.append(
                                String.format("__date__=\"$%s$\"\n", 
                                              DateFormat
                                                    .getLongDateFormat(this)
                                                    .format(System.currentTimeMillis())
                                            )
                            );
                fileContent.append(
                    "__copyright__=\"Copyright (c) 2013, All Right Reserved\"\n\n");
                fileContent.append("import os\n");
                fileContent.append("import sys\n\n");
                fileContent.append("def printHelloWorld():\n");
                fileContent.append("    \"\"\"\n");
                fileContent.append("       prints Hello World on console\n");
                fileContent.append("    \"\"\"\n");
                fileContent.append("    print \"Hello World in Python 2.7\"\n\n");
                fileContent.append("if __name__ == \"__main__\":\n");
                fileContent.append("    printHelloWorld()");
                break;
                
            // Both Razor C# extensions share one template. Its code block sets Page.Title to the
            // base name, and the title element renders it through @Page.Title.
            case RazorCsHtm:
            case RazorCsHtml:
                fileContent.append("@* Auto Generated Code from Code Create for Android *@\n");
                fileContent.append("@{\n");
                fileContent.append(
                        String.format("    Page.Title = %s\n",
                                      fileNameWithoutExtension));
                fileContent.append("}\n\n");
                fileContent.append("<!DOCTYPE html>\n\n");
                fileContent.append("<html>\n");
                fileContent.append("    <head>\n");
                fileContent.append("        <title> @Page.Title </title>\n");
                fileContent.append("    </head>\n\n");
                fileContent.append("    <body>\n");
                fileContent.append("        @RenderBody()\n");
                fileContent.append("    </body>\n");
                fileContent.append("</html>");
                break;
                
            // The Razor VB variant uses an @Code ... End Code block in place of @{ }. Otherwise it
            // matches the C# Razor template.
            case RazorVbHtm:
            case RazorVbHtml:
                fileContent.append("@* Auto Generated Code from Code Create for Android *@\n");
                fileContent.append("@Code\n");
                fileContent.append(
                        String.format(
                                "    Page.Title = %s\n",
                                fileNameWithoutExtension
                            )
                    );
                fileContent.append("End Code\n\n");
                fileContent.append("<!DOCTYPE html>\n\n");
                fileContent.append("<html>\n");
                fileContent.append("    <head>\n");
                fileContent.append("        <title> @Page.Title </title>\n");
                fileContent.append("    </head>\n");
                fileContent.append("    <body>\n");
                fileContent.append("        @RenderBody()\n");
                fileContent.append("    </body>\n");
                fileContent.append("</html>");
                break;
            default:
                break;
            }
            // Replaces the editor text with the template, which may be empty. The TextWatcher sees
            // this setText as an edit.
            this.codeEditor.setText(fileContent.toString());
            // Puts the cursor after the last character of the template, so typing continues at the
            // end instead of at the top.
            this.codeEditor.setSelection(
                                this.codeEditor
                                .getText()
                                .length()
                            );
        } else {
            try {
                // Existing files live in the app's private files directory under the bare file
                // name. The Save item writes to the same place through openFileOutput.
                FileInputStream fileIn = openFileInput(
                                        this.codeFile.getFileName()
                                    );
                // The buffer is sized by available() and filled by a single read. The bytes are
                // decoded with the platform default charset, the same one getBytes uses in the
                // Save item, so text round-trips through save and load.
                byte[] inBytes = new byte[fileIn.available()];
                fileIn.read(inBytes);
                fileIn.close();
                this.codeEditor.setText(new String(inBytes));
                this.codeEditor.setSelection(
                                    this.codeEditor
                                        .getText()
                                        .length()
                                    );
            } catch (FileNotFoundException e) {
                // If the file cannot be opened or read, the editor is abandoned and the user is
                // sent back to the file-type screen.
                returnToFileTypes();
            } catch (IOException e) {
                returnToFileTypes();
            }
        }
        // Must come after the setText calls above. The TextWatcher registered in onCreate counts
        // them as edits, so without this reset every freshly loaded file would look modified and
        // Back would always ask to save.
        this.modified = false;
    }
    
    /**
     * This method returns control back to the CodeFileTypeActivity of the CodeCreate
     * application
     */
    final void returnToFileTypes() {
        // Starts CodeFileTypeActivity and then finishes this activity, so the editor is not left
        // on the back stack. The load failure paths, Delete, and a Back press with nothing to
        // save all leave through here.
        Intent fileTypesIntent = new Intent( 
                                        this, 
                                        CodeFileTypeActivity.class
                                    );
        startActivity(fileTypesIntent);
        finish();
    }

    /**
     * Tells the user that a save failed. The editor stays open with its text, so nothing is lost.
     */
    final void showSaveError() {
        AlertDialog.Builder saveErrorDialog = new AlertDialog.Builder(this);
        saveErrorDialog.setTitle(R.string.codeCreate_editor);
        saveErrorDialog.setMessage("The file could not be saved");
        saveErrorDialog.setPositiveButton("OK", null);
        saveErrorDialog.show();
    }

    /* (non-Javadoc)
     * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void beforeTextChanged(
                    CharSequence s,
                    int start,
                    int count,
                    int after
                ) {
    }

    /* (non-Javadoc)
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any insertion, deletion or replacement marks the buffer dirty. That includes text set by
        // the bracket, tab and Clear Text menu items, since they all rewrite the text with
        // setText.
        this.modified = true;
    }

    /* (non-Javadoc)
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(Editable s) {
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Leaves without asking only for a saved file with no edits since it was loaded or saved.
        // A new file always prompts, even when untouched, because its template has never been
        // written to storage.
        if ( ! ( this.modified ) && ! ( this.isNew )) {
            // The base onBackPressed finishes this activity. returnToFileTypes then starts
            // CodeFileTypeActivity, so Back lands on the file-type screen instead of whatever was
            // beneath the editor.
            super.onBackPressed();
            returnToFileTypes();
        } else {
            // Yes, No and Cancel go to SaveFileClickListener, CancelEditDialogListener and a null
            // listener. With a null listener, Cancel only closes the dialog, leaving the user in
            // the editor with modified unchanged.
            AlertDialog.Builder saveFileDialog = new AlertDialog.Builder(this);
            saveFileDialog.setTitle(R.string.codeCreate_editor);
            saveFileDialog.setMessage("Do you want to save changes?");
            saveFileDialog.setPositiveButton(
                                            "Yes", 
                                            new SaveFileClickListener(this)
                                        );
            saveFileDialog.setNegativeButton(
                                            "No", 
                                            new CancelEditDialogListener(this)
                                        );
            saveFileDialog.setNeutralButton(
                                            "Cancel", 
                                            null
                                        );
            saveFileDialog.show();
        }
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate must run before the window and content view are configured.
        super.onCreate(savedInstanceState);
        
        // FLAG_FULLSCREEN is passed as both the value and the mask, so only that one window flag
        // changes and the status bar is hidden for this activity.
        getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN
                        );
        // Fixes the editor to portrait whatever the device rotation.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.codeeditorlayout);
        
        // Get the CodeCreate Application configuration from global instance
        this.fileRegistry = AppConfig.getInstance();
        
        // Initialize AdView
        this.adView = (AdView)this.findViewById(R.id.adView);
        
        // Set the ad listener
        this.adView.setAdListener(new NetworkErrorAdListener(this));
        
        // Load the ad
        this.adView.loadAd(new AdRequest.Builder().build());
        
        // Get reference to the code editor component
        this.codeEditor = (EditText)this.findViewById(R.id.txtCodeEditor);
        
        // Set a listener to track changes in text editor
        this.codeEditor.addTextChangedListener(this);
        // A tap on the editor calls onClick below, which asks the input method to show the soft
        // keyboard.
        this.codeEditor.setOnClickListener(this);
        
        // Add the code file to be edited to a field variable. Its extension runs from the first
        // dot, and a name with no dot has none.
        this.codeFile = new CodeFile(
                            this.getIntent().getStringExtra("CodeFile"), 
                            FileTypeRegistry.findByExtension(
                                    this.getIntent()
                                        .getStringExtra("CodeFile")
                                            .replaceFirst("^[^.]*", "")
                                    )
                        );
        // Add the flag that tells whether the code file is new or not
        this.isNew = this.getIntent().getBooleanExtra("IsNew", true);
        // Load contents of the editor
        loadContent();
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.codeeditoractivitymenu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Uses the adView set in onCreate. The call comes before super.onDestroy, while the
        // activity is still in its destroy step.
        this.adView.destroy();
        super.onDestroy();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Each case works on the whole editor text. After any case, the method still returns the
        // result of super.onOptionsItemSelected, even for items it handled.
        switch ( item.getItemId() ) {
        case R.id.mnuSave:
            try {
                // MODE_PRIVATE replaces any earlier contents of the file under the bare file name
                // in the app's files directory. This is the same place loadContent reads from.
                FileOutputStream fileOut = openFileOutput(
                                        this.codeFile.getFileName(),
                                        MODE_PRIVATE
                                    );
                // Encodes with the platform default charset, matching new String(bytes) in
                // loadContent.
                fileOut.write(
                            this.codeEditor
                                .getText()
                                .toString()
                                .getBytes()
                        );
                fileOut.flush();
                fileOut.close();
                // Only the first save registers the file: the list for its type is created if the
                // map has no key for that type yet, then the CodeFile is appended. Later saves
                // skip this because isNew is then false, so saving Main.java twice adds it to the
                // list once.
                if ( this.isNew ) {
                    if ( ! ( this.fileRegistry
                            .getFilesByType()
                            .containsKey(this.codeFile.getFileType()) )) {
                        this.fileRegistry
                                .getFilesByType()
                                .put(
                                        this.codeFile.getFileType(), 
                                        new ArrayList<CodeFile>()
                                     );
                    }
                    this.fileRegistry
                            .getFilesByType()
                            .get(this.codeFile.getFileType())
                                    .add(this.codeFile);
                }
                // Both flags are cleared only after the write and the registry update have
                // succeeded. If openFileOutput or write throws, the flags keep their values and
                // the user is told, staying in the editor with the text.
                this.isNew = false;
                this.modified = false;
            } catch (FileNotFoundException e) {
                showSaveError();
            } catch (IOException e) {
                showSaveError();
            }
            break;
        // Clearing goes through setText, so the TextWatcher marks the buffer modified and Back
        // will ask about saving.
        case R.id.mnuClearText:
            this.codeEditor.setText("");
            break;
        case R.id.mnuDelete:
            // A file that was never saved has nothing in storage or the registry, so Delete just
            // leaves. Otherwise the stored file is deleted first, then its registry entry.
            if ( ! ( this.isNew )) {
                getFileStreamPath(this.codeFile.getFileName())
                        .delete();
                // Searches the list for this type by file name. Only the first match is removed
                // and the loop breaks at once, so the index is never used after the list has
                // shrunk.
                for ( int i = 0; i < this.fileRegistry
                                            .getFilesByType()
                                            .get(this.codeFile.getFileType())
                                                    .size(); i++ ) {
                    if ( this.fileRegistry
                                .getFilesByType()
                                    .get(this.codeFile.getFileType())
                                        .get(i)
                                            .getFileName()
                                                .equals(
                                                    this.codeFile
                                                        .getFileName()
                                                )
                    ) {
                        this.fileRegistry
                                .getFilesByType()
                                    .get(this.codeFile.getFileType())
                                            .remove(i);
                        break;
                    }
                }
                // When the last file of a type is deleted, the type's key is removed as well, so
                // the map never keeps an empty list. This undoes the on-demand list creation in
                // the Save item.
                if ( this.fileRegistry
                            .getFilesByType()
                            .get(this.codeFile.getFileType())
                                    .size() == 0 ) {
                    this.fileRegistry
                            .getFilesByType()
                            .remove(this.codeFile.getFileType());
                }
            }
            // Delete always ends the editing session, for new and saved files alike.
            returnToFileTypes();
            break;
        case R.id.mnuCurly:
            // The bracket and quote items share one pattern: the selection from start to end is
            // replaced by the pair, and the cursor is placed between the two characters. For
            // example, "abcd" with the cursor at 2 becomes "ab{}cd" with the cursor at 3. With
            // "bc" selected (1 to 3), "abcd" becomes "a{}d", so the selected text is dropped, not
            // wrapped.
            int startPointCurly = this.codeEditor.getSelectionStart();
            int endPointCurly = this.codeEditor.getSelectionEnd();
            String strCodeEditorCurly = this.codeEditor.getText().toString();
            this.codeEditor.setText(
                            String.format(
                                    "%s{}%s",
                                    strCodeEditorCurly
                                            .substring(0, startPointCurly),
                                    strCodeEditorCurly
                                            .substring(
                                                    endPointCurly,
                                                    strCodeEditorCurly
                                                        .length()
                                                )
                                )
                         );
            // setText discards the old cursor position, so focus and the cursor are set again
            // explicitly.
            this.codeEditor.requestFocus();
            this.codeEditor.setSelection(
                                    startPointCurly + 1,
                                    startPointCurly + 1
                                );
            break;
        // Works like the curly pair but puts a newline between the braces. The cursor lands right
        // after the opening brace, at the end of its line; for example, "x" with the cursor at 1
        // becomes "x{\n}" with the cursor at 2.
        case R.id.mnuCurlyNewLine:
            int startPointCurlyNL = this.codeEditor.getSelectionStart();
            int endPointCurlyNL = this.codeEditor.getSelectionEnd();
            String strCodeEditorCurlyNL = this.codeEditor.getText().toString();
            this.codeEditor.setText(
                            String.format(
                                    "%s{\n}%s",
                                    strCodeEditorCurlyNL
                                            .substring(0, startPointCurlyNL),
                                    strCodeEditorCurlyNL
                                        .substring(
                                            endPointCurlyNL, 
                                            strCodeEditorCurlyNL.length()
                                         )
                                )
                        );
            this.codeEditor.requestFocus();
            this.codeEditor.setSelection(
                                    startPointCurlyNL + 1, 
                                    startPointCurlyNL + 1
                                );
            break;
        // The square, angle, round and quote items repeat the replace-selection pattern with a
        // different two-character pair.
        case R.id.mnuSquare:
            int startPointSquare = this.codeEditor.getSelectionStart();
            int endPointSquare = this.codeEditor.getSelectionEnd();
            String strCodeEditorSquare = this.codeEditor.getText().toString();
            this.codeEditor.setText(
                            String.format(
                                "%s[]%s",
                                strCodeEditorSquare
                                    .substring(0, startPointSquare),
                                strCodeEditorSquare
                                    .substring(
                                            endPointSquare, 
                                            strCodeEditorSquare.length()
                                        )
                            )
                        );
            this.codeEditor.requestFocus();
            this.codeEditor.setSelection(
                                startPointSquare + 1, 
                                startPointSquare + 1
                            );
            break;
        case R.id.mnuAngular:
            int startPointAngular = this.codeEditor.getSelectionStart();
            int endPointAngular = this.codeEditor.getSelectionEnd();
            String strCodeEditorAngular = this.codeEditor.getText().toString();
            this.codeEditor.setText(
                        String.format(
                            "%s<>%s",
                            strCodeEditorAngular
                                    .substring(
                                            0, 
                                            startPointAngular
                                        ),
                            strCodeEditorAngular
                                .substring(
                                            endPointAngular, 
                                            strCodeEditorAngular.length()
                                        )
                         )
                        );
            this.codeEditor.requestFocus();
            this.codeEditor.setSelection(
                                startPointAngular + 1, 
                                startPointAngular + 1
                            );
            break;
        // With "f" and the cursor at 1, the result is "f()" with the cursor at 2, ready for
        // arguments.
        case R.id.mnuRound:
            int startPointRound = this.codeEditor.getSelectionStart();
            int endPointRound = this.codeEditor.getSelectionEnd();
            String strCodeEditorRound = this.codeEditor.getText().toString();
            this.codeEditor.setText(
                    String.format(
                        "%s()%s",
                        strCodeEditorRound
                            .substring(0, startPointRound),
                        strCodeEditorRound
                            .substring(
                                        endPointRound, 
                                        strCodeEditorRound.length()
                                    )
                    )
                );
            this.codeEditor.requestFocus();
            this.codeEditor.setSelection(
                                startPointRound + 1, 
                                startPointRound + 1
                            );
            break;
        // For example, "it" with the cursor at 2 becomes "it''" with the cursor at 3, between the
        // quotes.
        case R.id.mnuSingleInverted:
            int startPointSingleInverted = this.codeEditor.getSelectionStart();
            int endPointSingleInverted = this.codeEditor.getSelectionEnd();
            String strCodeEditorSingleInverted = this.codeEditor
                                                    .getText()
                                                    .toString();
            this.codeEditor.setText(
                            String.format(
                                "%s''%s",
                                strCodeEditorSingleInverted
                                        .substring(
                                                    0, 
                                                    startPointSingleInverted
                                                ),
                                strCodeEditorSingleInverted
                                        .substring(
                                                    endPointSingleInverted, 
                                                    strCodeEditorSingleInverted
                                                            .length()
                                                    )
                                )
                    );
            this.codeEditor.requestFocus();
            this.codeEditor.setSelection(
                                startPointSingleInverted + 1, 
                                startPointSingleInverted + 1
                            );
            break;
        // The escaped quotes in the format string produce two literal double-quote characters
        // around the cursor.
        case R.id.mnuDoubleInverted:
            int startPointDoubleInverted = this.codeEditor.getSelectionStart();
            int endPointDoubleInverted = this.codeEditor.getSelectionEnd();
            String strCodeEditorDoubleInverted = this.codeEditor
                                                    .getText()
                                                    .toString();
            this.codeEditor.setText(
                            String.format(
                                "%s\"\"%s",
                                strCodeEditorDoubleInverted
                                        .substring(0, startPointDoubleInverted),
                                strCodeEditorDoubleInverted
                                        .substring(
                                                endPointDoubleInverted, 
                                                strCodeEditorDoubleInverted
                                                    .length()
                                                )
                                )
                    );
            this.codeEditor.requestFocus();
            this.codeEditor.setSelection(
                                startPointDoubleInverted + 1, 
                                startPointDoubleInverted + 1
                            );
            break;
        // Inserts four spaces, not a tab character, replacing any selection. The cursor moves past
        // them, for example from 10 to 14.
        case R.id.mnuTab:
            int startPoint = this.codeEditor.getSelectionStart();
            int endPoint = this.codeEditor.getSelectionEnd();
            String strCodeEditor = this.codeEditor.getText().toString();
            this.codeEditor.setText(
                            String.format(
                                "%s    %s", 
                                strCodeEditor.substring(0, startPoint),
                                strCodeEditor.substring(endPoint, strCodeEditor.length())
                            )
                        );
            this.codeEditor.requestFocus();
            this.codeEditor.setSelection(
                                startPoint + 4, 
                                startPoint + 4
                            );
            break;
        // Sharing sends the stored file, not the editor text, so a dirty or never-saved buffer
        // first offers to save. Yes goes to SaveAndShareClickListener, No to
        // DismissEditDialogListener, and Cancel only closes the dialog.
        case R.id.mnuShare:
            if ( ( this.modified ) || ( this.isNew )) {
                AlertDialog.Builder saveAndShareDialog = new AlertDialog.Builder(this);
                saveAndShareDialog.setTitle(R.string.codeCreate_editor);
                saveAndShareDialog.setMessage("Do you want to save changes?");
                saveAndShareDialog.setPositiveButton(
                                            "Yes", 
                                            new SaveAndShareClickListener(this)
                                        );
                saveAndShareDialog.setNegativeButton(
                                            "No", 
                                            new DismissEditDialogListener(this)
                                        );
                saveAndShareDialog.setNeutralButton(
                                            "Cancel", 
                                            null
                                        );
                saveAndShareDialog.show();
            } else {
                // Builds an ACTION_SEND intent of type text/plain, with a FileProvider content URI
                // for the private-storage copy under the file name as EXTRA_STREAM, which
                // startActivity grants the receiver to read.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(
                                Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(
                                        this,
                                        AppConfig.FILE_PROVIDER,
                                        getFileStreamPath(
                                            this.codeFile.getFileName()
                                        )
                                    )
                            );
                startActivity(shareIntent);
            }
            break;
        default:
            break;
        }
        // Returned for every item, including those handled above, so the caller gets whatever the
        // base implementation reports.
        return super.onOptionsItemSelected(item);
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        // Calls the adView set in onCreate before super.onPause. onResume does the reverse and
        // calls super.onResume first.
        this.adView.pause();
        super.onPause();
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs after the base onResume has completed, on the same adView that onPause and
        // onDestroy use.
        this.adView.resume();
    }
    
    /**
     * Requests the soft keyboard for the editor with SHOW_IMPLICIT. That flag marks the request as
     * not explicitly made by the user, and the input method may choose not to show the keyboard.
     */
    @Override
    public void onClick(View v) {
        ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(this.codeEditor, InputMethodManager.SHOW_IMPLICIT);
    }
}
