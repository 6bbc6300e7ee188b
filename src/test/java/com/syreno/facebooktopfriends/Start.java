/*
 * Starts whichever activity the manifest marks as launcher, then runs main-thread work until
 * sign-in saves a user id, a toast appears or about two seconds pass. It then prints the visible
 * texts, any toast and the stored user. It asserts nothing, so it fails only when something
 * throws.
 */
package com.syreno.facebooktopfriends;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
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
import org.robolectric.shadows.ShadowToast;

/**
 * The app's host here: Robolectric launches the launcher activity that the manifest names, lets
 * its sign-in run against the server replacement, and prints what the screen shows. Run it with
 * mvn test -Dtest=Start (README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// Found from the manifest at run time; with no launcher declared this is null and the next
		// line throws.
		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Up to 40 rounds of 50 ms: each runs queued main-thread work, then sleeps so background
		// threads can progress.
		for (int i = 0; i < 40 && FBPreferences.getUserID(ctx) == null && ShadowToast.getLatestToast() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		System.out.println("== " + launcher.getSimpleName() + " ==");
		print(activity.getWindow().getDecorView());
		if (ShadowToast.getLatestToast() != null) System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
		if (FBPreferences.getUserID(ctx) != null) {
			System.out.println("[signed in] " + FBPreferences.getUserName(ctx) + " with " + Model.getFriends(Integer.MAX_VALUE, ctx).size() + " friends");
		}
	}

	/**
	 * Depth-first; a view that is not visible is skipped along with all its children, and Buttons
	 * are printed too, being TextViews.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
