/*
 * Runs the splash screen with a use count seeded in its "droid.SplashScreenActivity" preferences,
 * then follows it with AppStart.next, which joins the "splashTimer" thread and launches the intent
 * the splash started. The count goes up on each launch. At 0 a welcome dialog shows first, and at
 * 20 a dialog that cannot be cancelled stops the app. Neither dialog starts the timer. An
 * ACTION_VIEW file from outside the app's data folder is copied into the files folder, registered
 * by extension and opened in the editor. Files already in the folder are registered at startup.
 */
package com.belsanor.codecreate_free.droid;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	Context context = RuntimeEnvironment.getApplication();
	AppConfig registry = AppConfig.getInstance();

	@Before
	public void clearRegistry() {
		registry.getFilesByType().clear();
	}

	SharedPreferences preferences() {
		return context.getSharedPreferences("droid.SplashScreenActivity", Context.MODE_PRIVATE);
	}

	SplashScreenActivity launch(int uses, Intent intent) throws Exception {
		// commit writes the count before the launch, so the splash reads the seeded value.
		preferences().edit().putInt("useCount", uses).commit();
		return (SplashScreenActivity) AppStart.launch(SplashScreenActivity.class.getName(), intent);
	}

	Intent view(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes());
		return new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
	}

	@Test
	public void firstLaunchWelcomesAndOkOpensTheTypeList() throws Exception {
		SplashScreenActivity splash = launch(0, new Intent(Intent.ACTION_MAIN));
		assertEquals(1, preferences().getInt("useCount", 0));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("Thank you for using"));
		// No timer runs while the welcome dialog is shown; its OK goes on to the type list.
		assertNull(splash.splashTimer);
		AppStart.press(BUTTON_POSITIVE);
		assertTrue(AppStart.next(splash) instanceof CodeFileTypeActivity);
	}

	@Test
	public void laterLaunchCountsUpAndGoesOnWithoutDialog() throws Exception {
		SplashScreenActivity splash = launch(19, new Intent(Intent.ACTION_MAIN));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The count goes from 19 to 20, so the launch after this one is the one that gets stopped.
		assertEquals(20, preferences().getInt("useCount", 0));
		assertTrue(AppStart.next(splash) instanceof CodeFileTypeActivity);
	}

	@Test
	public void twentiethLaunchIsStoppedAndOkEndsTheApp() throws Exception {
		SplashScreenActivity splash = launch(20, new Intent(Intent.ACTION_MAIN));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString()
				.startsWith("You have exhausted all 20 usages"));
		assertFalse(shadowOf(dialog).isCancelable());
		// A stopped launch is not counted, so the stored value stays at 20.
		assertEquals(20, preferences().getInt("useCount", 0));
		assertNull(splash.splashTimer);
		// OK goes through SplashExhaustedListener, which finishes the splash and exits, so no
		// screen follows.
		AppStart.assertExits(() -> AppStart.press(BUTTON_POSITIVE));
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void backCancelsThePendingTimerAndExits() throws Exception {
		SplashScreenActivity splash = launch(1, new Intent(Intent.ACTION_MAIN));
		// The reference is kept because Back sets the field to null.
		Timer timer = splash.splashTimer;
		AppStart.assertExits(splash::onBackPressed);
		assertNull(splash.splashTimer);
		// Timer.schedule throws IllegalStateException on a cancelled timer, which proves that Back
		// cancelled it.
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 1));
	}

	@Test
	public void viewedFileIsCopiedRegisteredAndShownWithItsText() throws Exception {
		// The space in the name must survive the copy into the files folder.
		File source = folder.newFile("Hello World.java");
		String text = "class Hello {}\n";
		CodeEditorActivity editor = (CodeEditorActivity) AppStart.next(launch(1, view(source, text)));
		assertEquals(text, editor.codeEditor.getText().toString());
		assertFalse(editor.isNew);
		assertFalse(editor.modified);
		assertEquals(text, new String(Files.readAllBytes(
				context.getFileStreamPath("Hello World.java").toPath())));
		assertEquals(1, registry.getFilesByType().get(Language.Java).size());
		CodeEditorActivity noDot = (CodeEditorActivity) AppStart.next(
				launch(1, view(folder.newFile("Makefile"), "all:\n")));
		assertEquals("all:\n", noDot.codeEditor.getText().toString());
		// A name with no dot is registered under Language.None.
		assertEquals(Language.None, noDot.codeFile.getFileType());
	}

	@Test
	public void fileInsideTheAppsDataIsRefused() throws Exception {
		// A file under the app's own data folder is refused: the launch ends on the type list, and
		// nothing is copied or registered.
		File inside = new File(context.getApplicationInfo().dataDir, "Inside.java");
		inside.getParentFile().mkdirs();
		assertTrue(AppStart.next(launch(1, view(inside, "x"))) instanceof CodeFileTypeActivity);
		assertTrue(registry.getFilesByType().isEmpty());
		assertFalse(context.getFileStreamPath("Inside.java").exists());
	}

	@Test
	public void savedFilesAreListedAfterLaunch() throws Exception {
		// Four empty files are placed in the folder; the startup scan groups them by extension, so
		// Makefile goes under None.
		for (String name : new String[] { "Main.java", "Util.java", "tool.py", "Makefile" }) {
			context.openFileOutput(name, Context.MODE_PRIVATE).close();
		}
		CodeFileTypeActivity types = (CodeFileTypeActivity) AppStart.next(
				launch(1, new Intent(Intent.ACTION_MAIN)));
		assertEquals(2, registry.getFilesByType().get(Language.Java).size());
		assertEquals(1, registry.getFilesByType().get(Language.Python).size());
		assertEquals(1, registry.getFilesByType().get(Language.None).size());
		// The None row is listed before Java and Python.
		assertTrue(AppStart.texts(types).contains("None\nJava (.java)\nPython (.py)\n"));
	}
}
