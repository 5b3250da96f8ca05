/*
 * Checks the screen that lists one row per language with saved files, against the AppConfig
 * singleton, which is cleared before each test. With no files, a message replaces the list. A row
 * opens that language's file list, New opens the new-file screen, and Back ends the app. A failed
 * ad load shows a toast.
 */
package com.belsanor.codecreate_free.droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belsanor.codecreate_free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CodeFileTypeActivityTest {

	AppConfig registry = AppConfig.getInstance();

	@Before
	public void clearRegistry() {
		registry.getFilesByType().clear();
	}

	CodeFileTypeActivity launch() throws Exception {
		return (CodeFileTypeActivity) AppStart.launch(CodeFileTypeActivity.class.getName(),
				new Intent());
	}

	@Test
	public void withoutFilesTheMessageStandsInForTheList() throws Exception {
		CodeFileTypeActivity types = launch();
		assertEquals(View.VISIBLE, types.emptyMessage.getVisibility());
		assertEquals(View.GONE, types.typeList.getVisibility());
		// The title line is removed, so only the empty message should remain.
		assertEquals("No Code files exists.\n", AppStart.texts(types)
				.replace(types.getTitle() + "\n", ""));
	}

	@Test
	public void eachLanguageWithFilesIsARowThatOpensItsFiles() throws Exception {
		registry.addFile(new CodeFile("tool.py", Language.Python));
		registry.addFile(new CodeFile("Main.java", Language.Java));
		registry.addFile(new CodeFile("Util.java", Language.Java));
		CodeFileTypeActivity types = launch();
		assertEquals(View.GONE, types.emptyMessage.getVisibility());
		// Python is registered first, yet Java's row comes first, so the rows do not follow
		// registration order; position 1 is Python.
		assertTrue(AppStart.texts(types).startsWith("Java (.java)\nPython (.py)\n"));
		types.typeList.performItemClick(null, 1, 1);
		Intent files = shadowOf(types).getNextStartedActivity();
		assertEquals(CodeFileActivity.class.getName(), files.getComponent().getClassName());
		// The file list gets the language as a serializable enum.
		assertEquals(Language.Python, files.getSerializableExtra("CodeFileType"));
	}

	@Test
	public void newOpensTheNewFileScreenAndBackExits() throws Exception {
		CodeFileTypeActivity types = launch();
		shadowOf(types).clickMenuItem(R.id.mnuNewCodeFile);
		Intent newFile = shadowOf(types).getNextStartedActivity();
		assertEquals(AddNewFileActivity.class.getName(), newFile.getComponent().getClassName());
		// From this screen, New always passes the fixed ordinal 1.
		assertEquals(1, newFile.getIntExtra("CodeFileType", -1));
		// Back calls System.exit, which assertExits turns into an exception so the test run goes
		// on.
		AppStart.assertExits(types::onBackPressed);
		assertTrue(types.isFinishing());
	}

	@Test
	public void aFailedAdLoadShowsTheNetworkToast() throws Exception {
		launch();
		// Under Robolectric the ad request fails, and the screen reports this with a toast.
		assertEquals("Can't connect to network", ShadowToast.getTextOfLatestToast());
	}
}
