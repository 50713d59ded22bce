/*
 * main runs the nested Launch test through JUnitCore, prints each failure's trace and exits with 0
 * on success or 1 otherwise. Launch resolves the activity class from the launch intent's component
 * name by reflection. It lets Robolectric's setup run that activity's lifecycle to visible, then
 * draws the laid-out decor view. print then walks the view tree with one line per visible view,
 * indented two spaces per level.
 */
package com.torrevio.droid.collage.maker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

/**
 * The README's start command: runs the app in its host, Robolectric, set up as a device with
 * mounted external storage and a connected network. It launches the manifest's launcher activity
 * as Android does, writes its screen to target/start-screen.png and prints what the screen shows.
 */
public class StartApp {

	/**
	 * A relative path, resolved against the working directory. The target folder must already
	 * exist, or FileOutputStream throws.
	 */
	static final String SCREENSHOT = "target/start-screen.png";

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Launch.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Launch {

		@Test
		public void launch() throws Exception {
			// Set before the activity is built, so its lifecycle methods see mounted storage.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			// setup takes the activity through create, start and resume to visible, so the decor
			// view has a size to draw.
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
					intent).setup().get();

			View screen = activity.getWindow().getDecorView();
			Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
					Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(shot));
			try (FileOutputStream out = new FileOutputStream(SCREENSHOT)) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println(activity.getClass().getSimpleName() + " on a " + screen.getWidth()
					+ "x" + screen.getHeight() + " screen, pictured in " + SCREENSHOT + ":");
			print(screen, "  ");
		}

		private static void print(View view, String indent) {
			// A hidden or gone view is skipped together with its whole subtree.
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			int[] at = new int[2];
			view.getLocationOnScreen(at);
			View screen = view.getRootView();
			// A view counts as inside only when all four edges lie within the root view. Any other
			// view is marked "scroll to reach".
			boolean inside = at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= screen.getWidth()
					&& at[1] + view.getHeight() <= screen.getHeight();
			// Ids of 0 or below mean no id. Ids under 0x01000000 carry no package byte and so have
			// no resource entry name, such as those from View.generateViewId, and are printed as
			// numbers.
			String id = view.getId() <= 0 ? ""
					: view.getId() < 0x01000000 ? " id " + view.getId()
							: " " + view.getResources().getResourceEntryName(view.getId());
			String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
			System.out.println(indent + view.getClass().getSimpleName() + id + text + " at " + at[0]
					+ "," + at[1] + ", " + view.getWidth() + "x" + view.getHeight()
					+ (view.hasOnClickListeners() ? ", tappable" : "")
					+ (inside ? "" : ", scroll to reach"));
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					print(((ViewGroup) view).getChildAt(i), indent + "  ");
				}
			}
		}
	}
}
