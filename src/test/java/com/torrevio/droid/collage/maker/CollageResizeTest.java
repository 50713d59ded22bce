/*
 * Robolectric tests that drive the resize screen through Device as a user would. Cells are filled
 * from the gallery, the camera or the Facebook album picker. A photo is panned and pinched inside
 * its cell, then replaced by a long press. Done is refused while a cell is empty; otherwise it
 * crops each cell into a cache folder and opens the editor. Other tests pin the static helpers
 * rot, calculateSize and decodeBitmap. Each photo's left half is red and its right half blue, so a
 * pixel's colour shows how the picture was turned.
 */
package com.torrevio.droid.collage.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.picphotos.FacebookImage;
import com.zenmetia.classes.MyView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CollageResizeTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		Device.prepare();
	}

	@Test
	public void galleryPhotoIsTurnedByExifIntoTheCell() throws Exception {
		CollageResize_J_Activity resize = Device.resize(1);
		MyView cell = Device.cell(resize, 0);
		File photo = Device.photo(folder.newFile("p.jpg"), 60, 40,
				ExifInterface.ORIENTATION_ROTATE_90);

		Device.fromGallery(resize, cell, photo);

		// Turned a quarter clockwise: 40 wide, 60 high, the red left half now on top.
		assertEquals(40, cell.tempBitmap.getWidth());
		assertEquals(60, cell.tempBitmap.getHeight());
		// dominant absorbs JPEG colour drift; (20, 5) lies in the top half and (20, 55) in the
		// bottom.
		assertEquals(Color.RED, dominant(cell.tempBitmap.getPixel(20, 5)));
		assertEquals(Color.BLUE, dominant(cell.tempBitmap.getPixel(20, 55)));
	}

	@Test
	public void cameraPictureFillsTheCell() throws Exception {
		CollageResize_J_Activity resize = Device.resize(1);
		MyView cell = Device.cell(resize, 0);

		ShadowActivity.IntentForResult capture = Device.choose(resize, cell, R.id.from_camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// The capture is asked to write a fixed file, CollageMaker/collage_creator.png under
		// external storage. The test writes the picture there itself before returning RESULT_OK.
		File output = new File(Environment.getExternalStorageDirectory(),
				"CollageMaker/collage_creator.png");
		assertEquals(output.getPath(), ((android.net.Uri) capture.intent
				.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Device.photo(output, 50, 30, ExifInterface.ORIENTATION_NORMAL);
		// No result data comes back, so the screen must read the picture from the EXTRA_OUTPUT
		// file.
		shadowOf(resize).receiveResult(capture.intent, Activity.RESULT_OK, null);
		Device.idle();

		assertNotNull(cell.tempBitmap);
		assertEquals(50, cell.tempBitmap.getWidth());

		// After a cancelled capture, the next gallery pick fills the cell with its own picture.
		MyView other = Device.cell(resize, 1);
		shadowOf(resize).receiveResult(Device.choose(resize, other, R.id.from_camera).intent,
				Activity.RESULT_CANCELED, null);
		Device.fromGallery(resize, other, Device.photo(folder.newFile("g.jpg"), 20, 70, 1));
		// A height of 70 shows the gallery picture reached the cell, not the 50 by 30 camera file.
		assertEquals(70, other.tempBitmap.getHeight());
	}

	@Test
	public void facebookPhotoFromAnAlbumWithPhotosFillsTheCell() throws Exception {
		// The album and photo responses are written as JSON files at their Graph paths, such as
		// me/albums or a2/photos, under a folder named in the facebook.graph.dir property.
		File graph = folder.newFolder("graph");
		File big = Device.photo(folder.newFile("big.jpg"), 64, 48, 1);
		File thumb = Device.photo(folder.newFile("thumb.jpg"), 16, 12, 1);
		write(new File(graph, "a1/photos"), "{\"data\":[]}");
		// The one photo in album a2 has a 64 by 48 source and an images list ending in a 16 by 12
		// thumbnail; the last assertions show the 64 by 48 source reaches the cell.
		write(new File(graph, "a2/photos"), "{\"data\":[{\"source\":\"" + big.toURI()
				+ "\",\"images\":[{\"source\":\"" + big.toURI() + "\"},{\"source\":\""
				+ thumb.toURI() + "\"}]}]}");
		System.setProperty("facebook.graph.dir", graph.getPath());
		try {
			CollageResize_J_Activity resize = Device.resize(0);
			MyView cell = Device.cell(resize, 0);
			// An account whose albums hold no photo brings nothing back; the cell stays open.
			write(new File(graph, "me/albums"), "{\"data\":[{\"name\":\"Empty\",\"id\":\"a1\"}]}");
			ShadowActivity.IntentForResult open = Device.choose(resize, cell, R.id.from_facebook);
			FacebookImage none = Robolectric.buildActivity(FacebookImage.class, open.intent)
					.setup().get();
			Device.idle();
			// With only an empty album the picker finishes by itself, and its result is handed
			// back as Android would.
			assertTrue(none.isFinishing());
			shadowOf(resize).receiveResult(open.intent, shadowOf(none).getResultCode(),
					shadowOf(none).getResultIntent());
			Device.idle();
			Device.touch(cell, MotionEvent.ACTION_DOWN, 10, 10);
			// The chooser dialog shows again on a tap, which is how an empty cell answers.
			assertTrue(Device.dialog().isShowing());

			write(new File(graph, "me/albums"), "{\"data\":[{\"name\":\"Empty\",\"id\":\"a1\"},"
					+ "{\"name\":\"Trip\",\"id\":\"a2\"}]}");
			open = Device.choose(resize, cell, R.id.from_facebook);
			FacebookImage albums = Robolectric.buildActivity(FacebookImage.class, open.intent)
					.setup().get();
			Device.idle();

			// The album without photos is left out.
			GridView albumGrid = (GridView) albums.findViewById(R.id.album_grid);
			assertEquals(1, albumGrid.getAdapter().getCount());
			View album = albumGrid.getAdapter().getView(0, null, albumGrid);
			assertEquals("Trip", ((TextView) album.findViewById(R.id.grid_text)).getText());
			albumGrid.performItemClick(album, 0, 0);
			Device.idle();
			GridView photoGrid = (GridView) albums.findViewById(R.id.image_grid);
			assertEquals(View.VISIBLE, photoGrid.getVisibility());
			// Picking the first photo finishes the picker with that photo as its result.
			photoGrid.performItemClick(photoGrid.getAdapter().getView(0, null, photoGrid), 0, 0);

			assertTrue(albums.isFinishing());
			shadowOf(resize).receiveResult(open.intent, shadowOf(albums).getResultCode(),
					shadowOf(albums).getResultIntent());
			Device.idle();
			assertEquals(64, cell.tempBitmap.getWidth());
			assertEquals(48, cell.tempBitmap.getHeight());
		} finally {
			// Cleared in finally, so no later test reads this folder.
			System.clearProperty("facebook.graph.dir");
		}
	}

	@Test
	public void photoPansAndZoomsWithinItsCellAndLongPressReplacesIt() throws Exception {
		CollageResize_J_Activity resize = Device.resize(0);
		MyView cell = Device.cell(resize, 0);
		int side = (int) cell.rect.r.width();
		// Twice the cell's width and exactly its height, so the height alone decides the covering
		// scale.
		Device.fromGallery(resize, cell, Device.photo(folder.newFile("w.jpg"), side * 2, side, 1));
		// Covering the cell takes scale 1; it starts half way to twice that.
		assertEquals(1.5f, cell.scaleFactor, 0.001f);

		Device.touch(cell, MotionEvent.ACTION_DOWN, 200, 100);
		// Drags left in steps of 100, far past the picture's width, to run into the pan limit.
		for (int x = 190; x >= -2000; x -= 100) {
			Device.touch(cell, MotionEvent.ACTION_MOVE, x, 100);
		}
		Device.touch(cell, MotionEvent.ACTION_UP, -2000, 100);
		// Dragged far left, the picture stops with its right edge on the cell's.
		assertEquals(cell.availableWidth, rightEdge(cell), 0.01f);
		// A purely horizontal drag leaves curY at minus the padding.
		assertEquals(-CollageResize_J_Activity.padding, cell.curY, 0.01f);

		// Spreading the fingers from 180 to 1800 apart, a factor of 10, runs into max_zoom.
		Device.pinch(cell, 180, 1800);
		assertEquals(cell.max_zoom, cell.scaleFactor, 0.001f);
		// Two inward pinches, each to 0.6 of the span, bring the scale down to min_zoom.
		Device.pinch(cell, 300, 180);
		Device.pinch(cell, 300, 180);
		assertEquals(cell.min_zoom, cell.scaleFactor, 0.001f);
		// Zoomed out, the picture still covers the cell.
		assertTrue(rightEdge(cell) >= cell.availableWidth - 0.01f);

		Bitmap old = cell.tempBitmap;
		Device.touch(cell, MotionEvent.ACTION_DOWN, 50, 50);
		// Holding the finger down for a second makes the touch a long press.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Device.touch(cell, MotionEvent.ACTION_UP, 50, 50);
		assertEquals("Do you Really Want to change the image?",
				shadowOf((AlertDialog) Device.dialog()).getMessage());
		// Yes recycles the old bitmap and brings up the source chooser for the same cell.
		Device.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(old.isRecycled());
		Device.dialog().findViewById(R.id.from_gallary).performClick();
		shadowOf(resize).receiveResult(shadowOf(resize).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().setData(Uri.fromFile(
						Device.photo(folder.newFile("n.jpg"), side, side * 3, 1))));
		Device.idle();
		// A height of three sides shows the new picture took the old one's place.
		assertEquals(side * 3, cell.tempBitmap.getHeight());
	}

	@Test
	public void doneIsRefusedWhileACellIsEmpty() throws Exception {
		CollageResize_J_Activity resize = Device.resize(1);
		// Only cell 1 is filled, and cell 0 stays empty.
		Device.fromGallery(resize, Device.cell(resize, 1), Device.photo(folder.newFile("a.jpg"),
				40, 40, 1));

		resize.findViewById(R.id.done).performClick();

		assertEquals("please select the images first", ShadowToast.getTextOfLatestToast());
		// The one started activity is the gallery pick that filled cell 1, so Done started
		// nothing, the editor least of all.
		assertEquals(Intent.ACTION_PICK, shadowOf(resize).getNextStartedActivity().getAction());
		assertNull(shadowOf(resize).getNextStartedActivity());
		assertFalse(resize.isFinishing());
	}

	@Test
	public void doneCropsEachCellIntoTheCacheAndOpensTheEditor() throws Exception {
		CollageResize_J_Activity resize = Device.resize(3);
		for (int i = 0; i < 3; i++) {
			Device.fromGallery(resize, Device.cell(resize, i), Device.photo(
					folder.newFile(i + ".jpg"), 400, 300, 1));
		}
		int[][] sizes = new int[3][];
		for (int i = 0; i < 3; i++) {
			MyView cell = Device.cell(resize, i);
			sizes[i] = new int[] { (int) cell.rect.r.width(), (int) cell.rect.r.height() };
		}

		// Remembers the threads alive before Done, so those the click starts can be found and
		// joined.
		Set<Thread> running = Thread.getAllStackTraces().keySet();
		resize.findViewById(R.id.done).performClick();

		// The progress dialog shown while the crops are saved is dismissed, and its thread ends.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!running.contains(thread)) {
				thread.join(5000);
				assertFalse(thread.isAlive());
			}
		}
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		// The latest dialog is the progress dialog, already dismissed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Intent editor = shadowOf(resize).getNextStartedActivity();
		assertEquals(Edit_J_Activity.class.getName(), editor.getComponent().getClassName());
		assertEquals(3, editor.getIntExtra("layout_id", -1));
		assertEquals(3, editor.getIntExtra("total", -1));
		// cachePath is a prefix: cell i's crop is cachePath + i + ".jpg", at the cell's own width
		// and height.
		String cachePath = editor.getStringExtra("cachePath");
		for (int i = 0; i < 3; i++) {
			Bitmap crop = BitmapFactory.decodeFile(cachePath + i + ".jpg");
			assertEquals(sizes[i][0], crop.getWidth());
			assertEquals(sizes[i][1], crop.getHeight());
		}
		assertTrue(resize.isFinishing());
	}

	@Test
	public void newPicAndBackAskBeforeDroppingTheWork() throws Exception {
		CollageResize_J_Activity resize = Device.resize(2);

		resize.findViewById(R.id.newpic).performClick();
		Device.answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(resize.isFinishing());
		resize.findViewById(R.id.newpic).performClick();
		Device.answer(DialogInterface.BUTTON_POSITIVE);
		// Declining keeps the screen; Yes starts a fresh screen for the same layout, 2, and
		// finishes this one.
		assertEquals(2, shadowOf(resize).getNextStartedActivity().getIntExtra("layout_id", -1));
		assertTrue(resize.isFinishing());

		CollageResize_J_Activity other = Device.resize(2);
		// Back only asks, and the screen finishes after Yes.
		other.onBackPressed();
		assertFalse(other.isFinishing());
		Device.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(other.isFinishing());
	}

	@Test
	public void rotTurnsByThePureExifRotationsOnly() throws Exception {
		// Only the four pure rotations give an angle; a flip or a transpose, which also mirror,
		// gives 0.
		int[][] cases = { { ExifInterface.ORIENTATION_NORMAL, 0 },
				{ ExifInterface.ORIENTATION_ROTATE_90, 90 },
				{ ExifInterface.ORIENTATION_ROTATE_180, 180 },
				{ ExifInterface.ORIENTATION_ROTATE_270, 270 },
				{ ExifInterface.ORIENTATION_FLIP_HORIZONTAL, 0 },
				{ ExifInterface.ORIENTATION_TRANSPOSE, 0 } };
		for (int[] c : cases) {
			File photo = Device.photo(folder.newFile(), 8, 8, c[0]);
			assertEquals(c[1], CollageResize_J_Activity.rot(RuntimeEnvironment.getApplication(),
					Uri.fromFile(photo)), 0);
		}
	}

	@Test
	public void calculateSizeSamplesByTheShorterSide() {
		// The sample is the shorter side over the request: 2000/500 = 4, and 1000/400 = 2.5 is
		// taken as 3. A picture under the request gets 1.
		assertEquals(4, sample(3000, 2000, 500));
		assertEquals(3, sample(1000, 1500, 400));
		assertEquals(1, sample(300, 200, 500));
	}

	@Test
	public void decodeBitmapAt320DpiRescalesASampledPictureToTheRequest() throws Exception {
		CollageResize_J_Activity resize = Device.resize(0);
		Uri wide = Uri.fromFile(Device.photo(folder.newFile(), 1200, 800, 1));
		Uri wider = Uri.fromFile(Device.photo(folder.newFile(), 900, 300, 1));

		CollageResize_J_Activity.dpi = 320;
		// At 320 dpi the result covers the request with its aspect kept. For 1200 by 800,
		// max(400/1200, 200/800) = 1/3 gives 400 by 266. For 900 by 300, 200/300 gives 600 by 200.
		Bitmap bitmap = resize.decodeBitmap(wide, 400, 200);
		assertEquals(400, bitmap.getWidth());
		assertEquals(266, bitmap.getHeight());
		bitmap = resize.decodeBitmap(wider, 400, 200);
		assertEquals(600, bitmap.getWidth());
		assertEquals(200, bitmap.getHeight());

		CollageResize_J_Activity.dpi = 160;
		// At 160 dpi the sampled picture comes back without rescaling: 900 wide becomes 450, a
		// half.
		assertEquals(450, resize.decodeBitmap(wider, 400, 200).getWidth());
	}

	/**
	 * Options hold only the dimensions, as a bounds-only decode fills them.
	 */
	static int sample(int width, int height, int request) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = width;
		options.outHeight = height;
		return CollageResize_J_Activity.calculateSize(options, request, request);
	}

	/** Where the picture's right edge lies in the cell. */
	static float rightEdge(MyView cell) {
		return (cell.curX + cell.tempBitmap.getWidth() - CollageResize_J_Activity.padding)
				* cell.scaleFactor;
	}

	static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static int dominant(int pixel) {
		// A channel above 200 with the other below 60 counts as pure red or blue, so compression
		// noise doesn't fail the colour checks; any other pixel comes back unchanged.
		return Color.red(pixel) > 200 && Color.blue(pixel) < 60 ? Color.RED
				: Color.blue(pixel) > 200 && Color.red(pixel) < 60 ? Color.BLUE : pixel;
	}
}
