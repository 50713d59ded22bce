/*
 * Tests the final screen's save and share on a two-cell collage made by the editor's Done. Saving
 * writes a JPEG under Utility.LOCAL_PATH and names the path in a toast. Sharing opens
 * FBShareActivity. Its upload writes each request parameter into the folder named by the
 * facebook.graph.dir property, so the test reads the caption and picture back as files. The upload
 * answers on another thread, so the share test polls toasts and logs with short sleeps.
 */
package com.torrevio.droid.collage.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;

import com.obtefen.sharing.library.FBShareActivity;
import com.zenmetia.classes.Utility;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FinalTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		Device.prepare();
	}

	@Test
	public void saveKeepsEachCollageAsAJpegWithoutOverwritingAnother() throws Exception {
		Final_J_Activity end = finalScreen();
		File first = new File(Utility.LOCAL_PATH, Utility.TEMP_FILE_NAME + ".jpg");
		// Removing any leftover file means the first save gets the plain TEMP_FILE_NAME + ".jpg"
		// name.
		first.delete();

		end.findViewById(R.id.save).performClick();
		assertEquals("Saved to " + first.getPath(), ShadowToast.getTextOfLatestToast());
		Bitmap saved = BitmapFactory.decodeFile(first.getPath());
		assertEquals(Edit_J_Activity.screenWidth, saved.getWidth());
		assertEquals(Edit_J_Activity.screenWidth, saved.getHeight());

		// A second, separate final screen saves again. Its path only starts with TEMP_FILE_NAME,
		// so the first JPEG is kept, not overwritten.
		Robolectric.buildActivity(Final_J_Activity.class).setup().get()
				.findViewById(R.id.save).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved to " + new File(
				Utility.LOCAL_PATH, Utility.TEMP_FILE_NAME).getPath()));
		assertTrue(first.exists());
		assertTrue(first.delete());
	}

	@Test
	public void shareUploadsTheSavedCollageWithTheTypedCaption() throws Exception {
		File graph = folder.newFolder("graph");
		// Must be set before the share so the upload writes under this temporary folder.
		System.setProperty("facebook.graph.dir", graph.getPath());
		try {
			Final_J_Activity end = finalScreen();
			end.findViewById(R.id.share).performClick();
			FBShareActivity share = Device.next(end);

			((EditText) share.findViewById(R.id.share_textBox)).setText("At the beach");
			share.findViewById(R.id.share_btn).performClick();
			File caption = new File(graph, "photos.upload/caption");
			// Waits at most 100 × 50 ms = 5 s while the toast still reads "Uploading image.". Each
			// pass idles the main looper so the answer posted from the upload thread can run.
			for (int i = 0; i < 100 && "Uploading image.".equals(ShadowToast.getTextOfLatestToast()); i++) {
				Thread.sleep(50);
				Device.idle();
			}

			// The caption is the typed text, a newline, then the app's name.
			assertEquals("At the beach\n" + end.getString(R.string.app_name),
					new String(Files.readAllBytes(caption.toPath()), StandardCharsets.UTF_8));
			Bitmap picture = BitmapFactory.decodeFile(new File(graph, "photos.upload/picture")
					.getPath());
			assertEquals(Edit_J_Activity.screenWidth, picture.getWidth());
			assertTrue(share.isFinishing());
			// The sign-in is kept for the next share.
			assertNotNull(share.getPreferences(Context.MODE_PRIVATE)
					.getString("fb_access_token", null));
			assertEquals("Successfully Posted on Facebook.", ShadowToast.getTextOfLatestToast());

			// A kept sign-in that the server no longer takes is answered with an error: no
			// success is shown.
			share.getPreferences(Context.MODE_PRIVATE).edit()
					.putString("fb_access_token", "revoked").remove("fb_access_expires").commit();
			end.findViewById(R.id.share).performClick();
			Device.<FBShareActivity>next(end).findViewById(R.id.share_btn).performClick();
			// The failure shows only in the log, so polling waits on the FBShareActivity tag
			// instead of the toast.
			for (int i = 0; i < 100 && ShadowLog.getLogsForTag("FBShareActivity").isEmpty(); i++) {
				Thread.sleep(50);
			}
			Device.idle();
			assertEquals("Facebook Error: Invalid access token",
					ShadowLog.getLogsForTag("FBShareActivity").get(0).msg);
			// No success toast replaces the upload notice.
			assertEquals("Uploading image.", ShadowToast.getTextOfLatestToast());
		} finally {
			// Cleared even on failure, so later tests fall back to the default Graph folder.
			System.clearProperty("facebook.graph.dir");
		}
	}

	/** The editor's Done on a two-cell collage, then the final screen. */
	private Final_J_Activity finalScreen() throws Exception {
		// Each newFolder call gives a distinct subfolder of the rule's root.
		Edit_J_Activity editor = Device.editor(1, folder.newFolder());
		editor.findViewById(R.id.done).performClick();
		return Device.next(editor);
	}
}
