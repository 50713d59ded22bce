package com.torrevio.droid.collage.maker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenmetia.classes.MyView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The test host as a device with mounted external storage, and what its user does: taps, drags,
 * the pictures a gallery or camera hands back, and the walk from one screen to the next.
 */
final class Device {

	static void prepare() {
		// Lets code that needs external storage, such as the camera output file, go ahead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Background work runs at once, so a test reads its result after idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Two fingers put down at the first span apart, moved to the second, and lifted. */
	static void pinch(View view, float from, float to) {
		float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// First finger down, second down as pointer index 1, three moves, second up, first up.
		int[] actions = { MotionEvent.ACTION_DOWN,
				MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				MotionEvent.ACTION_UP };
		// The span for each event. 180 to 1800 gives 180, 180, 720, 1260, 1800, 1800, 1800.
		float[] spans = { from, from, from + (to - from) / 3, from + (to - from) * 2 / 3, to, to, to };
		for (int i = 0; i < actions.length; i++) {
			// Only the first and last events carry one pointer.
			int count = i == 0 || i == actions.length - 1 ? 1 : 2;
			MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
			MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
			for (int p = 0; p < count; p++) {
				properties[p] = new MotionEvent.PointerProperties();
				properties[p].id = p;
				properties[p].toolType = MotionEvent.TOOL_TYPE_FINGER;
				coords[p] = new MotionEvent.PointerCoords();
				// The fingers sit either side of the centre, so their distance is the span.
				coords[p].x = cx + (p == 0 ? -spans[i] / 2 : spans[i] / 2);
				coords[p].y = cy;
				coords[p].pressure = 1;
				coords[p].size = 1;
			}
			// Events are 10 ms apart and share one down time.
			MotionEvent event = MotionEvent.obtain(now, now + i * 10, actions[i], count, properties,
					coords, 0, 0, 1, 1, 0, 0, 0, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	static Dialog dialog() {
		// Idle first so that a dialog posted to the main looper is shown.
		idle();
		return ShadowDialog.getLatestDialog();
	}

	static void answer(int button) {
		((AlertDialog) dialog()).getButton(button).performClick();
		idle();
	}

	/** A JPEG whose left half is red and right half blue, with the given EXIF orientation. */
	static File photo(File file, int width, int height, int orientation) throws IOException {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLUE);
		Paint red = new Paint();
		red.setColor(Color.RED);
		canvas.drawRect(0, 0, width / 2, height, red);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		// Orientation is set after compress, which writes no EXIF.
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
		return file;
	}

	/** Sets up the activity that the given one started last, as Android would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
		// Takes the started intent off the queue, so each call sees the next one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		T activity = (T) Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
		idle();
		return activity;
	}

	/** The launcher, then the resize screen of the layout whose icon is tapped. */
	static CollageResize_J_Activity resize(int layoutId) throws Exception {
		ChooseCollage_J_Activity chooser = Robolectric.buildActivity(
				ChooseCollage_J_Activity.class).setup().get();
		// The icon id for the layout, as the launcher assigns it.
		chooser.findViewById(layoutId * 1000 + 999).performClick();
		return next(chooser);
	}

	static MyView cell(CollageResize_J_Activity resize, int index) {
		return (MyView) ((ViewGroup) resize.findViewById(R.id.outer)).getChildAt(index);
	}

	/** Taps the cell and picks the source in the chooser; returns the picker's intent. */
	static ShadowActivity.IntentForResult choose(CollageResize_J_Activity resize, MyView cell,
			int source) {
		// A tap near the corner of an empty cell opens the source chooser.
		touch(cell, MotionEvent.ACTION_DOWN, 10, 10);
		dialog().findViewById(source).performClick();
		return shadowOf(resize).getNextStartedActivityForResult();
	}

	/** Fills the cell with the picture that the gallery hands back. */
	static void fromGallery(CollageResize_J_Activity resize, MyView cell, File picture) {
		ShadowActivity.IntentForResult pick = choose(resize, cell, R.id.from_gallary);
		shadowOf(resize).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		idle();
	}

	/** A resize screen with every cell filled from the gallery, then Done: the editor. */
	static Edit_J_Activity editor(int layoutId, File dir) throws Exception {
		CollageResize_J_Activity resize = resize(layoutId);
		// Each photo has its cell's size, so the crop shows both of its halves.
		for (int i = 0; i < ((ViewGroup) resize.findViewById(R.id.outer)).getChildCount(); i++) {
			MyView cell = cell(resize, i);
			fromGallery(resize, cell, photo(new File(dir, i + ".jpg"), (int) cell.rect.r.width(),
					(int) cell.rect.r.height(), 1));
		}
		// Done with every cell filled goes straight to the editor.
		resize.findViewById(R.id.done).performClick();
		return next(resize);
	}
}
