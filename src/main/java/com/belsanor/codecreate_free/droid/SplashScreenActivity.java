/*
 * Start-up screen that counts launches in private preferences and then greets the user, blocks at
 * the limit, or starts a one-second timer. loadFiles registers every app-private file in AppConfig
 * by the text from its first dot. For a VIEW intent it then copies the viewed file into private
 * storage through importFile and opens it in the editor; otherwise it goes to
 * CodeFileTypeActivity. Back cancels any pending timer and exits the process.
 */
package com.belsanor.codecreate_free.droid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.belsanor.codecreate_free.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Timer;

public class SplashScreenActivity extends Activity {

	Timer splashTimer = null;
	AppConfig registry = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.setContentView(R.layout.splashscreenlayout);
		
		SharedPreferences sp = super.getPreferences(MODE_PRIVATE);
		
		// launch counter; the free version stops at 20 uses
		int numUse = sp.getInt("useCount", 0);
		
		// The first launch stores 1, and launches that read 1 to 19 store 2 to 20. A launch that
		// reads 20 shows the limit dialog without incrementing, so the stored value stays at 20.
		if(numUse == 0){
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_name);
			builder.setMessage("Thank you for using Code Create [Free]."
					+ "\n\nThis is a free version of Code Create, with ads and limited usage count upto 20 uses, after which, this app wont work."
					+ "\n\nTill then, Happy Coding!!!");
			builder.setCancelable(false);
			
			builder.setPositiveButton("OK", new SplashDialogListener(this));
			
			builder.show();
			
			numUse++;
			
			sp.edit().putInt("useCount", numUse).commit();
		}
		else if(numUse == 20){
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_name);
			builder.setMessage("You have exhausted all 20 usages of this application."
					+ "\n\nTo continue using this application without ads and usage limitation, please visit the Google Play Store and purchase the full version of Code Create");
			builder.setCancelable(false);
			
			builder.setPositiveButton("OK", new SplashExhaustedListener(this));
			
			builder.show();
		}
		else{
			
			numUse++;
			
			sp.edit().putInt("useCount", numUse).commit();
			
			splashTimer = new Timer("splashTimer");
			// The task runs once, after 1000 ms, on the timer's own thread.
			splashTimer.schedule(new SplashFallbackTask(this), 1000);
		}
	}

	void importFile(Intent intent) throws IOException{
		
		// The URI's escapes are undone, so "My%20Code.java" names the file "My Code.java".
		File fullPath = new File(Uri.decode(intent.getDataString()));
		
		String fileName = fullPath.getName();
		
		File source = new File(fullPath.getPath().substring(intent.getScheme().length() + 1)).getCanonicalFile();
		
		String dataDir = new File(super.getApplicationInfo().dataDir).getCanonicalPath();
		
		// Files inside the app's own data directory are refused with FileNotFoundException, which
		// loadFiles handles by going to the type list.
		if (source.getPath().equals(dataDir)
				|| source.getPath().startsWith(dataDir + File.separator)) {
			throw new FileNotFoundException(source.getPath());
		}
		
		FileInputStream fis = new FileInputStream(source);
		
		FileOutputStream fos = super.openFileOutput(fileName, MODE_PRIVATE);
		
		byte[] buffer = new byte[1024 * 8];
		
		int bytes = 0;
			
		while ((bytes = fis.read(buffer)) > 0) {
			
			// Only the bytes read in this pass are written, so a final short read is not padded
			// with stale buffer content.
			fos.write(Arrays.copyOf(buffer, bytes));
			
			buffer = new byte[1024 * 8];
		}
		
		fis.close();
		
		fos.flush();
		
		fos.close();
		
		// The extension starts at the first dot, so "a.test.java" yields ".test.java", and a name
		// with no dot has none.
		String extension = fileName.replaceFirst("^[^.]*", "");
		
		Log.d("Robin", extension);
		
		registry.addFile(new CodeFile(
				fileName, FileTypeRegistry
						.findByExtension(extension)));
		
		Intent editor = new Intent(this, CodeEditorActivity.class);
		editor.putExtra("CodeFile", fileName);
		editor.putExtra("IsNew", false);
		super.startActivity(editor);
		super.finish();
		
	}
	
	void goToFileTypes(){
		super.startActivity(new Intent(this, CodeFileTypeActivity.class));
		super.finish();
	}
	
	void loadFiles(){
		for (String file : super.fileList()) {
			CodeFile codeFile = new CodeFile(file, FileTypeRegistry
					.findByExtension(file.replaceFirst("^[^.]*", "")));
			this.registry.addFile(codeFile);
		}
		Intent intent = this.getIntent();
		// A non-MAIN action other than VIEW takes neither branch, so no next screen is started.
		if (intent != null && !intent.getAction().equals(Intent.ACTION_MAIN)) {
			if (intent.getAction().equals(Intent.ACTION_VIEW)) {
				try {
					this.importFile(intent);
				} catch (FileNotFoundException e) {
					this.goToFileTypes();
				} catch (IOException e) {
					this.goToFileTypes();
				}
			}
		} else {
			this.goToFileTypes();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(this.splashTimer != null){
			// Cancelling keeps the scheduled task from running after the screen has been left.
			this.splashTimer.purge();
			this.splashTimer.cancel();
			this.splashTimer = null;
		}
		this.finish();
		System.exit(0);
	}
	
}
