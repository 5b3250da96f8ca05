/*
 * Starts the app in Robolectric, its host here, as a launcher does: ACTION_MAIN to the manifest's
 * launcher activity, or with -Dfile=PATH ACTION_VIEW on that file's URI, as another app's "open
 * with" does. It prints the dialog that shows, presses its OK, waits out the splash second and
 * prints the screen that opens with its visible texts. Run: mvn -q test -Dtest=AppStart
 */
package com.belsanor.codecreate_free.droid;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		String path = System.getProperty("file");
		Intent intent = path == null
				? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				: new Intent(Intent.ACTION_VIEW).setDataAndType(
						Uri.fromFile(new File(path).getAbsoluteFile()), "text/plain");
		Context context = RuntimeEnvironment.getApplication();
		intent.setPackage(context.getPackageName());
		String name = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		Activity splash = launch(name, intent);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle() + "\n"
					+ shadowOf(dialog).getMessage() + "\n[OK]\n");
			press(DialogInterface.BUTTON_POSITIVE);
		}
		Activity screen = next(splash);
		System.out.println("Screen: " + screen.getClass().getSimpleName() + "\n" + texts(screen)
				+ "Toast: " + ShadowToast.getTextOfLatestToast());
	}

	static Activity launch(String activity, Intent intent) throws Exception {
		// Each test has a data folder of its own, but FileProvider keeps the first one's root.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		return Robolectric.buildActivity(Class.forName(activity).asSubclass(Activity.class),
				intent).setup().get();
	}

	/** Waits for the splash timer, then opens the screen that the activity started. */
	static Activity next(Activity activity) throws Exception {
		shadowOf(getMainLooper()).idle();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("splashTimer")) {
				thread.join();
			}
		}
		shadowOf(getMainLooper()).idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return launch(intent.getComponent().getClassName(), intent);
	}

	/** Presses a button of the dialog on top, as the user would. */
	static void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/** Runs an action that is to end the app, and stops its System.exit from ending the tests. */
	static void assertExits(Runnable action) {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			action.run();
			throw new AssertionError("the app did not exit");
		} catch (SecurityException exit) {
		} finally {
			System.setSecurityManager(null);
		}
	}

	/** What another app reads from a shared stream: only a content URI with a read grant. */
	static String read(Intent send, Uri stream) throws Exception {
		if (!"content".equals(stream.getScheme())
				|| (send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) == 0) {
			throw new AssertionError("another app cannot read " + stream);
		}
		try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver()
				.openInputStream(stream)) {
			return new String(in.readAllBytes());
		}
	}

	/** The texts that the screen shows, a line each. */
	static String texts(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		return texts.toString();
	}

	private static void collect(View view, StringBuilder texts) {
		if (view instanceof TextView && view.isShown()
				&& ((TextView) view).getText().length() > 0) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
