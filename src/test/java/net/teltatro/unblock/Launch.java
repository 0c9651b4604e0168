/*
 * Resolves the launcher activity class from the launch intent the manifest defines and builds it
 * through its full start-up. It then runs the main looper so posted work is done, and walks the
 * view trees depth first, printing the text they show.
 */
package net.teltatro.unblock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): starts the app under Robolectric from the manifest's launcher
 * intent, as Android does, and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The component's class name is loaded as a class so that Robolectric builds exactly the
		// activity the manifest names.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		// Runs the tasks posted during start-up, so that a dialog shown by them exists before the
		// check below.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Started " + intent.getComponent().flattenToShortString());
		print(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog may already be dismissed, so it is printed only while it is showing.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Over it, a dialog:");
			print(dialog.getWindow().getDecorView());
		}
	}

	static void print(View view) {
		// An invisible view hides its whole subtree, so nothing under it is printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		// Buttons are text views too, so their labels print. Groups recurse into their children in
		// order.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			print(((ViewGroup) view).getChildAt(i));
	}
}
