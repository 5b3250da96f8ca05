/*
 * Tests the file list for one language against three Java files, A.java, B.java and C.java,
 * written before each test with the text "class <name>" and registered in that order. The screen
 * is launched with Language.Java as a serializable extra. The select helper switches it into
 * multiple-choice select mode through the menu and checks the given rows, whose positions follow
 * the registry's list order. The tests check that a tap opens the editor, that delete and share
 * act on the checked rows, and that Cancel, New and Back lead where expected.
 */
package com.belsanor.codecreate_free.droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.belsanor.codecreate_free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CodeFileActivityTest {

	Context context = RuntimeEnvironment.getApplication();
	AppConfig registry = AppConfig.getInstance();

	@Before
	public void storeThreeJavaFiles() throws Exception {
		registry.getFilesByType().clear();
		for (String name : new String[] { "A.java", "B.java", "C.java" }) {
			Files.write(context.getFileStreamPath(name).toPath(), ("class " + name).getBytes());
			registry.addFile(new CodeFile(name, Language.Java));
		}
	}

	CodeFileActivity launch() throws Exception {
		// The file list takes the enum itself, unlike the new-file screen, which takes its
		// ordinal.
		return (CodeFileActivity) AppStart.launch(CodeFileActivity.class.getName(),
				new Intent().putExtra("CodeFileType", Language.Java));
	}

	CodeFileActivity select(int... rows) throws Exception {
		CodeFileActivity files = launch();
		shadowOf(files).clickMenuItem(R.id.mnuSelect);
		for (int row : rows) {
			files.fileList.setItemChecked(row, true);
		}
		return files;
	}

	@Test
	public void aTapOpensTheSavedFileUnmodified() throws Exception {
		CodeFileActivity files = launch();
		// Position 1 is B.java, the second registered file.
		files.fileList.performItemClick(null, 1, 1);
		Intent open = shadowOf(files).getNextStartedActivity();
		// The default is true, so a missing extra fails the check.
		assertFalse(open.getBooleanExtra("IsNew", true));
		CodeEditorActivity editor = (CodeEditorActivity) AppStart.launch(
				open.getComponent().getClassName(), open);
		assertEquals("class B.java", editor.codeEditor.getText().toString());
		assertFalse(editor.modified);
	}

	@Test
	public void selectDeletesTheCheckedFilesAndReturnsToNormalMode() throws Exception {
		// The rows show the names in registration order.
		assertTrue(AppStart.texts(launch()).startsWith("A.java\nB.java\nC.java\n"));
		CodeFileActivity files = select(0, 2);
		assertEquals(ListView.CHOICE_MODE_MULTIPLE, files.fileList.getChoiceMode());
		assertNotNull(shadowOf(files).getOptionsMenu().findItem(R.id.mnuDelete));
		shadowOf(files).clickMenuItem(R.id.mnuDelete);
		// Only B.java, the row left unchecked, remains on disk.
		assertEquals(Arrays.asList("B.java"), Arrays.asList(context.fileList()));
		assertEquals("B.java", registry.getFilesByType().get(Language.Java).get(0).getFileName());
		assertEquals(1, registry.getFilesByType().get(Language.Java).size());
		// After a delete the screen drops back to single choice and shows Select again.
		assertEquals(ListView.CHOICE_MODE_SINGLE, files.fileList.getChoiceMode());
		assertNotNull(shadowOf(files).getOptionsMenu().findItem(R.id.mnuSelect));
	}

	@Test
	public void deletingNothingIsRefusedAndTheLastFileLeavesToTheTypeList() throws Exception {
		// Select mode with no row checked must refuse Delete and keep all three files.
		CodeFileActivity none = select();
		shadowOf(none).clickMenuItem(R.id.mnuDelete);
		assertEquals("You must select at least one file to delete", shadowOf(
				ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(3, context.fileList().length);
		CodeFileActivity all = select(0, 1, 2);
		shadowOf(all).clickMenuItem(R.id.mnuDelete);
		assertTrue(registry.getFilesByType().isEmpty());
		// Once the last file of the language is gone, the screen leaves for the type list.
		assertEquals(CodeFileTypeActivity.class.getName(), shadowOf(all).getNextStartedActivity()
				.getComponent().getClassName());
	}

	@Test
	public void shareSendsTheCheckedFiles() throws Exception {
		CodeFileActivity files = select(0, 2);
		shadowOf(files).clickMenuItem(R.id.mnuShare);
		Intent send = shadowOf(files).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, streams.size());
		// The streams come in reverse order of the checked rows: row 2 (C.java) first, then row 0
		// (A.java).
		assertEquals("class C.java", AppStart.read(send, streams.get(0)));
		assertEquals("class A.java", AppStart.read(send, streams.get(1)));
	}

	@Test
	public void cancelLeavesSelectModeAndNewPreselectsThisLanguage() throws Exception {
		CodeFileActivity files = select(1);
		shadowOf(files).clickMenuItem(R.id.mnuCancel);
		assertEquals(ListView.CHOICE_MODE_SINGLE, files.fileList.getChoiceMode());
		assertFalse(files.selectMode);
		shadowOf(files).clickMenuItem(R.id.mnuNewCodeFile);
		Intent newFile = shadowOf(files).getNextStartedActivity();
		assertEquals(AddNewFileActivity.class.getName(), newFile.getComponent().getClassName());
		// New passes this screen's language on as its ordinal, so the new-file screen preselects
		// it.
		assertEquals(Language.Java.ordinal(), newFile.getIntExtra("CodeFileType", -1));
	}

	@Test
	public void backReturnsToTheTypeList() throws Exception {
		CodeFileActivity files = launch();
		files.onBackPressed();
		assertEquals(CodeFileTypeActivity.class.getName(), shadowOf(files)
				.getNextStartedActivity().getComponent().getClassName());
	}
}
