/*
 * Exercises the editor screen against the app's private files folder and the AppConfig singleton,
 * whose map is cleared before each test. The open helper starts the editor with the "CodeFile"
 * name and "IsNew" extras, and openStored first writes the text to disk and registers the file as
 * Java, so the editor loads it as saved. The tests cover language templates, saving and a failed
 * save, the insert menu, deleting, sharing through a FileProvider URI, and the Back and Share
 * dialogs. In those dialogs, positive saves, neutral stays put, and negative leaves for the type
 * list without saving.
 */
package com.belsanor.codecreate_free.droid;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.inputmethod.InputMethodManager;

import com.belsanor.codecreate_free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CodeEditorActivityTest {

	Context context = RuntimeEnvironment.getApplication();
	AppConfig registry = AppConfig.getInstance();

	@Before
	public void clearRegistry() {
		registry.getFilesByType().clear();
	}

	CodeEditorActivity open(String name, boolean isNew) throws Exception {
		return (CodeEditorActivity) AppStart.launch(CodeEditorActivity.class.getName(),
				new Intent().putExtra("CodeFile", name).putExtra("IsNew", isNew));
	}

	/**
	 * Registers the file as Java whatever its extension, so the tests that use it only pass Java
	 * names.
	 */
	CodeEditorActivity openStored(String name, String text) throws Exception {
		Files.write(context.getFileStreamPath(name).toPath(), text.getBytes());
		registry.addFile(new CodeFile(name, Language.Java));
		return open(name, false);
	}

	String stored(String name) throws Exception {
		return new String(Files.readAllBytes(context.getFileStreamPath(name).toPath()));
	}

	/**
	 * Consumes the next started intent and names it by its short class name, such as
	 * ".droid.CodeFileTypeActivity", or by its action for an implicit intent such as a share; it
	 * returns null when nothing was started.
	 */
	static String started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent() == null ? intent.getAction()
				: intent.getComponent().getShortClassName();
	}

	static void type(CodeEditorActivity editor, String text) {
		// Replaces the whole text; later checks expect this to mark the editor modified, while the
		// template load at open does not.
		editor.codeEditor.setText(text);
	}

	@Test
	public void newFilesOpenWithTheirLanguageTemplate() throws Exception {
		CodeEditorActivity java = open("Main.java", true);
		assertTrue(java.codeEditor.getText().toString().contains("public class Main {"));
		assertFalse(java.modified);
		assertTrue(open("Shape.py", true).codeEditor.getText().toString().contains(
				"__date__=\"$" + DateFormat.getLongDateFormat(context).format(new Date())
						+ "$\"\n"));
		assertTrue(open("Shape.hpp", true).codeEditor.getText().toString()
				.endsWith("    private:\n};\n#endif"));
		assertTrue(open("View.m", true).codeEditor.getText().toString().contains(
				"    [super viewDidLoad];\n}\n\n- (void)didReceiveMemoryWarning\n{\n"
						+ "    [super didReceiveMemoryWarning];\n"));
		// An extension with no template opens an empty editor.
		assertEquals("", open("notes.txt", true).codeEditor.getText().toString());
	}

	@Test
	public void saveWritesTheTextAndRegistersANewFileOnce() throws Exception {
		CodeEditorActivity editor = open("Main.java", true);
		type(editor, "class Main {}");
		shadowOf(editor).clickMenuItem(R.id.mnuSave);
		// Saving twice must still leave a single registry entry.
		shadowOf(editor).clickMenuItem(R.id.mnuSave);
		assertEquals("class Main {}", stored("Main.java"));
		assertEquals(1, registry.getFilesByType().get(Language.Java).size());
		assertFalse(editor.isNew || editor.modified);
	}

	@Test
	public void aFailedSaveIsShownAndKeepsTheTextInTheEditor() throws Exception {
		// A directory in the file's place makes every write of Main.java fail.
		context.getFileStreamPath("Main.java").mkdir(); // a folder stands where the file goes
		CodeEditorActivity editor = open("Main.java", true);
		type(editor, "class Main {}");
		// There are three routes to a save: the Save menu, Back and then the save button, and
		// Share and then the save button.
		Runnable[] saves = { () -> shadowOf(editor).clickMenuItem(R.id.mnuSave), () -> {
			editor.onBackPressed();
			AppStart.press(BUTTON_POSITIVE);
		}, () -> {
			shadowOf(editor).clickMenuItem(R.id.mnuShare);
			AppStart.press(BUTTON_POSITIVE);
		} };
		for (Runnable save : saves) {
			save.run();
			assertEquals("The file could not be saved", shadowOf(
					ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertFalse(editor.isFinishing());
			assertNull(started(editor));
			assertEquals("class Main {}", editor.codeEditor.getText().toString());
			// A failed save keeps both flags set, so a later Back still asks before leaving.
			assertTrue(editor.isNew && editor.modified);
		}
		// A file is registered only after a successful write.
		assertTrue(registry.getFilesByType().isEmpty());
	}

	@Test
	public void insertsReplaceTheSelectionAndPlaceTheCursor() throws Exception {
		CodeEditorActivity editor = open("Main.java", true);
		// Each row gives the menu id, the expected text, and the selection start and end, starting
		// from "abcd" with "bc" selected (1 to 3). For example, mnuCurly turns it into "a{}d" with
		// the cursor at 2, between the braces, and mnuTab inserts four spaces, putting the cursor
		// at 1 + 4 = 5.
		Object[][] cases = { { R.id.mnuCurly, "a{}d", 2, 2 }, { R.id.mnuCurlyNewLine, "a{\n}d", 2, 2 },
				{ R.id.mnuSquare, "a[]d", 2, 2 }, { R.id.mnuAngular, "a<>d", 2, 2 },
				{ R.id.mnuRound, "a()d", 2, 2 }, { R.id.mnuSingleInverted, "a''d", 2, 2 },
				{ R.id.mnuDoubleInverted, "a\"\"d", 2, 2 }, { R.id.mnuTab, "a    d", 5, 5 },
				{ R.id.mnuClearText, "", 0, 0 } };
		for (Object[] expected : cases) {
			type(editor, "abcd");
			editor.codeEditor.setSelection(1, 3);
			shadowOf(editor).clickMenuItem((Integer) expected[0]);
			// Comparing whole rows as strings makes a failure name the menu id that broke.
			assertEquals(Arrays.toString(expected), Arrays.toString(new Object[] { expected[0],
					editor.codeEditor.getText().toString(), editor.codeEditor.getSelectionStart(),
					editor.codeEditor.getSelectionEnd() }));
		}
	}

	@Test
	public void deleteRemovesTheStoredFileAndWithTheLastOneItsLanguage() throws Exception {
		openStored("Util.java", "u");
		CodeEditorActivity main = openStored("Main.java", "m");
		shadowOf(main).clickMenuItem(R.id.mnuDelete);
		assertFalse(context.getFileStreamPath("Main.java").exists());
		// Deleting Main.java leaves Util.java as the first and only Java entry.
		assertEquals("Util.java", registry.getFilesByType().get(Language.Java).get(0).getFileName());
		assertEquals(".droid.CodeFileTypeActivity", started(main));
		CodeEditorActivity util = open("Util.java", false);
		shadowOf(util).clickMenuItem(R.id.mnuDelete);
		// Deleting the last Java file removes the Java key as well, leaving the map empty.
		assertTrue(registry.getFilesByType().isEmpty());
		CodeEditorActivity unsaved = open("New.java", true);
		shadowOf(unsaved).clickMenuItem(R.id.mnuDelete);
		assertEquals(".droid.CodeFileTypeActivity", started(unsaved));
		// Deleting a file that was never saved still returns to the type list, and no file is left
		// in the folder.
		assertEquals(0, context.fileList().length);
	}

	@Test
	public void shareSendsTheSavedUnmodifiedFile() throws Exception {
		CodeEditorActivity editor = openStored("Main.java", "m");
		shadowOf(editor).clickMenuItem(R.id.mnuShare);
		Intent send = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// AppStart.read accepts only a content URI sent with a read grant, as another app would
		// need.
		assertEquals("m", AppStart.read(send, send.getParcelableExtra(Intent.EXTRA_STREAM)));
	}

	@Test
	public void shareOfUnsavedTextAsksFirst() throws Exception {
		CodeEditorActivity editor = open("Main.java", true);
		shadowOf(editor).clickMenuItem(R.id.mnuShare);
		// The neutral button closes the dialog without saving or sharing.
		AppStart.press(BUTTON_NEUTRAL);
		assertNull(started(editor));
		shadowOf(editor).clickMenuItem(R.id.mnuShare);
		AppStart.press(BUTTON_POSITIVE);
		Intent send = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(editor.codeEditor.getText().toString(),
				AppStart.read(send, send.getParcelableExtra(Intent.EXTRA_STREAM)));
		// Saving through Share registers the new file once, and the editor stays open.
		assertEquals(1, registry.getFilesByType().get(Language.Java).size());
		assertFalse(editor.isFinishing());
		type(editor, "changed");
		shadowOf(editor).clickMenuItem(R.id.mnuShare);
		AppStart.press(BUTTON_NEGATIVE);
		assertEquals(".droid.CodeFileTypeActivity", started(editor));
		// The negative button leaves for the type list and leaves the earlier saved text on disk.
		assertFalse(stored("Main.java").equals("changed"));
	}

	@Test
	public void backLeavesAtOnceOnlyWithNothingToSave() throws Exception {
		CodeEditorActivity saved = openStored("Main.java", "m");
		saved.onBackPressed();
		// A saved, unchanged file leaves at once, with no dialog.
		assertEquals(".droid.CodeFileTypeActivity", started(saved));
		CodeEditorActivity editor = open("Main.java", false);
		type(editor, "changed");
		editor.onBackPressed();
		AppStart.press(BUTTON_NEUTRAL);
		assertNull(started(editor));
		editor.onBackPressed();
		AppStart.press(BUTTON_NEGATIVE);
		assertEquals(".droid.CodeFileTypeActivity", started(editor));
		assertEquals("m", stored("Main.java"));
		CodeEditorActivity again = open("Main.java", false);
		type(again, "changed");
		again.onBackPressed();
		AppStart.press(BUTTON_POSITIVE);
		assertEquals(".droid.CodeFileTypeActivity", started(again));
		// The positive button writes the changed text before leaving.
		assertEquals("changed", stored("Main.java"));
	}

	@Test
	public void aTapOnTheEditorAsksForTheKeyboard() throws Exception {
		CodeEditorActivity editor = open("Main.java", true);
		editor.codeEditor.performClick();
		// A tap on the editor must bring up the soft keyboard.
		assertTrue(shadowOf((InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
	}
}
