/*
 * Drives the new-file screen under Robolectric: it launches the screen with a Language ordinal as
 * the int extra "CodeFileType", types a name into txtFilename and clicks the Done menu item. The
 * tests then read either the editor intent that Done starts or the message of the refusal dialog,
 * and press that dialog's OK through AppStart to see where focus goes. Cancel and Back are both
 * expected to lead to the type list.
 */
package com.belsanor.codecreate_free.droid;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.belsanor.codecreate_free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AddNewFileActivityTest {

	/**
	 * AppStart.launch clears FileProvider's root cache and runs the activity through setup, so the
	 * screen is resumed and its options menu exists when this returns.
	 */
	AddNewFileActivity launch(Intent intent) throws Exception {
		return (AddNewFileActivity) AppStart.launch(AddNewFileActivity.class.getName(), intent);
	}

	/**
	 * The new-file screen takes the language as an int ordinal, not as the enum itself; a missing
	 * extra leaves nothing checked.
	 */
	AddNewFileActivity launch(Language language) throws Exception {
		return launch(new Intent().putExtra("CodeFileType", language.ordinal()));
	}

	/**
	 * Returns the message of the latest alert dialog, so it only means something where Done is
	 * expected to be refused.
	 */
	String done(AddNewFileActivity screen, String name) {
		((EditText) screen.findViewById(R.id.txtFilename)).setText(name);
		shadowOf(screen).clickMenuItem(R.id.mnuDone);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void doneOpensTheEditorOnTheNameWithThePreselectedLanguage() throws Exception {
		AddNewFileActivity screen = launch(Language.Python);
		ListView list = screen.typeList;
		// The list has one row fewer than Language has values, so one value is never offered.
		assertEquals(Language.values().length - 1, list.getCount());
		assertEquals(Language.Python, list.getItemAtPosition(list.getCheckedItemPosition()));
		((EditText) screen.findViewById(R.id.txtFilename)).setText("Shape");
		shadowOf(screen).clickMenuItem(R.id.mnuDone);
		Intent editor = shadowOf(screen).getNextStartedActivity();
		assertEquals(CodeEditorActivity.class.getName(), editor.getComponent().getClassName());
		// The name gets the language's extension: "Shape" with Python becomes "Shape.py".
		assertEquals("Shape.py", editor.getStringExtra("CodeFile"));
		assertTrue(editor.getBooleanExtra("IsNew", false));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void anEmptyNameIsAskedForAndOkFocusesTheName() throws Exception {
		AddNewFileActivity screen = launch(Language.Java);
		EditText name = (EditText) screen.findViewById(R.id.txtFilename);
		assertEquals("Filename cannot be empty", done(screen, ""));
		// Focus is moved to the list first, so the later hasFocus check proves that OK moved it to
		// the name field.
		assertTrue(screen.typeList.requestFocus());
		AppStart.press(BUTTON_POSITIVE);
		assertTrue(name.hasFocus());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void noLanguageIsAskedForAndOkFocusesTheList() throws Exception {
		// Without the extra, no row is checked, and Done must refuse even a valid name.
		AddNewFileActivity screen = launch(new Intent());
		assertEquals(ListView.INVALID_POSITION, screen.typeList.getCheckedItemPosition());
		assertEquals("You must select a Code type to work with", done(screen, "Shape"));
		AppStart.press(BUTTON_POSITIVE);
		assertTrue(screen.typeList.hasFocus());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void cancelAndBackReturnToTheTypeList() throws Exception {
		AddNewFileActivity cancelled = launch(Language.Java);
		shadowOf(cancelled).clickMenuItem(R.id.mnuCancel);
		assertEquals(CodeFileTypeActivity.class.getName(), shadowOf(cancelled)
				.getNextStartedActivity().getComponent().getClassName());
		assertTrue(cancelled.isFinishing());
		AddNewFileActivity backed = launch(Language.Java);
		backed.onBackPressed();
		assertEquals(CodeFileTypeActivity.class.getName(), shadowOf(backed)
				.getNextStartedActivity().getComponent().getClassName());
		// Back starts exactly one screen; a second intent would mean it also went on elsewhere.
		assertNull(shadowOf(backed).getNextStartedActivity());
	}
}
