/*
 * Drives the collage editor through Robolectric, one test per tool: effects on a selected cell,
 * frames, stickers, paint, text, and the Done step into the final screen. Each test builds an
 * editor over a fresh temporary folder with Device.editor. It then acts through view clicks,
 * gallery item clicks and synthetic touches. It checks pixels, child counts, layout bounds and the
 * static fields screenWidth and paintStroke. The static helpers at the end carry most of the
 * mechanics. pick clicks a gallery item and lets the looper run, render draws a view into a
 * bitmap, and find collects views of one type from a tree.
 */
package com.torrevio.droid.collage.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		// Runs before each test, ahead of any Device.editor call.
		Device.prepare();
	}

	@Test
	public void effectChangesTheSelectedCellAndNormalBringsThePhotoBack() throws Exception {
		// An argument of 1 gives the two-cell collage that finalScreen also uses, so cells 0 and 1
		// can both be read.
		Edit_J_Activity editor = Device.editor(1, folder.getRoot());

		// With no tap yet, the effect lands on cell 0. Gallery position 1 turns that cell gray:
		// its red, green and blue come out equal.
		pick(editor, R.id.gallery, 1);
		int gray = cell(editor, 0).getPixel(10, 10);
		assertEquals(Color.red(gray), Color.green(gray));
		assertEquals(Color.green(gray), Color.blue(gray));

		// A tap on the second cell selects it for the next effect.
		View cellView = ((ViewGroup) editor.findViewById(R.id.curImageViews)).getChildAt(1);
		// Child 5 of the square is the view that takes selection taps. The tap lands 20 pixels
		// into the second cell, at height 40.
		View selection = ((ViewGroup) editor.findViewById(R.id.myview)).getChildAt(5);
		Device.touch(selection, MotionEvent.ACTION_DOWN, cellView.getLeft() + 20, 40);
		Device.touch(selection, MotionEvent.ACTION_UP, cellView.getLeft() + 20, 40);
		// Position 8 mirrors the selected cell left to right. Its photo's blue half is now at the
		// left and its red half at the right.
		pick(editor, R.id.gallery, 8);
		Bitmap mirrored = cell(editor, 1);
		assertEquals(Color.BLUE, CollageResizeTest.dominant(mirrored.getPixel(2, 10)));
		assertEquals(Color.RED,
				CollageResizeTest.dominant(mirrored.getPixel(mirrored.getWidth() - 3, 10)));

		// Position 0 is normal and gives cell 1 its unmirrored photo back, red at the left. Cell 0
		// must still hold the exact gray from the first effect, which shows an effect touches only
		// the selected cell.
		pick(editor, R.id.gallery, 0);
		assertEquals(Color.RED, CollageResizeTest.dominant(cell(editor, 1).getPixel(2, 10)));
		assertEquals(gray, cell(editor, 0).getPixel(10, 10));
	}

	@Test
	public void frameLiesOverTheCollageAndPositionZeroRemovesIt() throws Exception {
		Edit_J_Activity editor = Device.editor(0, folder.getRoot());
		editor.findViewById(R.id.style).performClick();
		editor.findViewById(R.id.frame).performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.frame_gallery).getVisibility());
		ViewGroup square = (ViewGroup) editor.findViewById(R.id.myview);
		// The count before any frame is taken, so the new frame is the child at index before, and
		// removing it restores this count.
		int before = square.getChildCount();

		pick(editor, R.id.frame_gallery, 3);
		ImageView frame = (ImageView) square.getChildAt(before);
		assertEquals(R.drawable.frame_8, shadowOf(frame.getDrawable()).getCreatedFromResId());
		assertEquals(square.getWidth(), frame.getWidth());
		// The height is compared with the square's width: the frame is a square exactly as wide as
		// the collage.
		assertEquals(square.getWidth(), frame.getHeight());

		pick(editor, R.id.frame_gallery, 0);
		assertEquals(before, square.getChildCount());
	}

	@Test
	public void stickerIsAddedDraggedInsideTheSquareAndDeletedByAHeldPress() throws Exception {
		Edit_J_Activity editor = Device.editor(0, folder.getRoot());
		editor.findViewById(R.id.style).performClick();
		editor.findViewById(R.id.sticker).performClick();
		ViewGroup square = (ViewGroup) editor.findViewById(R.id.myview);

		// Lets pending layout run, since getLeft is 0 before layout.
		Device.idle();
		// The sticker gallery is shifted like the effect and frame galleries.
		int width = Edit_J_Activity.screenWidth;
		// Integer division applies. On a 720-pixel screen this is -(360 + 120) = -480.
		assertEquals(-(width / 2 + width / 6), editor.findViewById(R.id.sticker_gallery).getLeft());

		pick(editor, R.id.sticker_gallery, 1);
		// The newest sticker is the square's last child.
		ImageView sticker = (ImageView) square.getChildAt(square.getChildCount() - 1);
		assertEquals(R.drawable.sticker_50, shadowOf(sticker.getDrawable()).getCreatedFromResId());
		Device.touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
		// The drag goes far past the square's corner. The sticker must stop with its right and
		// bottom edges on the square's edges.
		Device.touch(sticker, MotionEvent.ACTION_MOVE, 2000, 2000);
		Device.touch(sticker, MotionEvent.ACTION_UP, 2000, 2000);
		Device.idle();
		assertEquals(square.getWidth(), sticker.getRight());
		assertEquals(square.getHeight(), sticker.getBottom());

		hold(sticker);
		assertEquals("Delete this sticker?", shadowOf((AlertDialog) Device.dialog()).getMessage());
		Device.answer(DialogInterface.BUTTON_POSITIVE);
		// A confirmed delete leaves the sticker's drawable without a bitmap.
		assertNull(((BitmapDrawable) sticker.getDrawable()).getBitmap());
	}

	@Test
	public void atMostFiveStickersAreKeptAndADeletedOneFreesItsPlace() throws Exception {
		Edit_J_Activity editor = Device.editor(0, folder.getRoot());
		editor.findViewById(R.id.style).performClick();
		editor.findViewById(R.id.sticker).performClick();
		ViewGroup square = (ViewGroup) editor.findViewById(R.id.myview);
		int before = square.getChildCount();
		// Six picks are made, but only five stickers may be kept, so the sixth adds nothing.
		for (int i = 0; i < 6; i++) {
			pick(editor, R.id.sticker_gallery, i);
		}
		assertEquals(before + 5, square.getChildCount());

		// Deleting the fifth sticker frees one place. After two more picks the square must hold
		// before + 6 children.
		hold(square.getChildAt(before + 4));
		Device.answer(DialogInterface.BUTTON_POSITIVE);
		pick(editor, R.id.sticker_gallery, 7);
		pick(editor, R.id.sticker_gallery, 8);
		assertEquals(before + 6, square.getChildCount());
	}

	@Test
	public void paintDrawsInThePalettesColourAtTheChosenWidthAndUndoRemovesAStroke()
			throws Exception {
		Edit_J_Activity editor = Device.editor(0, folder.getRoot());
		editor.findViewById(R.id.paint).performClick();
		Device.idle();
		ViewGroup doodleItems = (ViewGroup) editor.findViewById(R.id.doodleItems);
		assertEquals(View.VISIBLE, doodleItems.getVisibility());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.colorpicker).getVisibility());

		// The palette's marker starts on its red band: the colour box and a first stroke show it.
		View paint = ((ViewGroup) editor.findViewById(R.id.paintview)).getChildAt(0);
		// The first stroke uses the palette's starting red.
		stroke(paint, 100);
		assertEquals(Color.RED, render(paint).getPixel(80, 100));
		View box = doodleItems.getChildAt(0);
		assertEquals(Color.RED, render(box).getPixel(box.getWidth() / 2, box.getHeight() / 2));

		// The width bar: its far right gives the widest stroke, its middle half of it.
		View bar = doodleItems.getChildAt(1);
		// Three times the bar's width is beyond its right end, so the width is held at its maximum
		// of 20. Half the bar's width gives 10.
		Device.touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * 3, 1);
		assertEquals(20f, Edit_J_Activity.paintStroke, 0.01f);
		Device.touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, 1);
		assertEquals(10f, Edit_J_Activity.paintStroke, 0.01f);

		// A touch on the palette's green band picks green for the next stroke.
		View palette = ((ViewGroup) editor.findViewById(R.id.colorpicker)).getChildAt(0);
		// x 120 on the palette lies in its green band, which draws as rgb(0, 0xA0, 0).
		Device.touch(palette, MotionEvent.ACTION_DOWN, 120, 10);
		stroke(paint, 200);
		Bitmap drawn = render(paint);
		// With width 10 the stroke spans about 195 to 205 around y 200. So 204 is painted and 207
		// stays transparent.
		assertEquals(Color.rgb(0, 0xA0, 0), drawn.getPixel(80, 200));
		assertEquals(Color.rgb(0, 0xA0, 0), drawn.getPixel(80, 204));
		assertEquals(Color.TRANSPARENT, drawn.getPixel(80, 207));

		// Undo takes back only the last stroke: the green line goes and the red one stays.
		editor.findViewById(R.id.undo).performClick();
		drawn = render(paint);
		assertEquals(Color.TRANSPARENT, drawn.getPixel(80, 200));
		assertEquals(Color.RED, drawn.getPixel(80, 100));

		// A slow stroke, each move under 3 pixels, is drawn too.
		Device.touch(paint, MotionEvent.ACTION_DOWN, 20, 150);
		// Each move is 2 pixels, under the 3-pixel step, yet the line must still appear.
		for (int x = 22; x <= 160; x += 2) {
			Device.touch(paint, MotionEvent.ACTION_MOVE, x, 150);
		}
		Device.touch(paint, MotionEvent.ACTION_UP, 160, 150);
		assertEquals(Color.rgb(0, 0xA0, 0), render(paint).getPixel(80, 150));
	}

	@Test
	public void textIsTypedColouredSetInAFontSizedAndDragged() throws Exception {
		Edit_J_Activity editor = Device.editor(0, folder.getRoot());
		editor.findViewById(R.id.style).performClick();
		editor.findViewById(R.id.text).performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.text_smily_inner_layout).getVisibility());
		((EditText) editor.findViewById(R.id.edit_text)).setText("Hello");
		// Done copies the typed text into text_view and shows the row of text tools.
		editor.findViewById(R.id.done_btn).performClick();
		TextView text = (TextView) editor.findViewById(R.id.text_view);
		assertEquals("Hello", text.getText().toString());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.textItem_linarView).getVisibility());

		editor.findViewById(R.id.color_btn).performClick();
		List<SeekBar> channels = new ArrayList<>();
		find(Device.dialog().getWindow().getDecorView(), SeekBar.class, channels);
		// The colour dialog's bars are found in layout order: 0 red, 1 green, 2 blue. They start
		// from the text's red, 255.
		assertEquals(Color.red(Color.RED), channels.get(0).getProgress());
		// Green is already 0 from red. Red 0 with blue 255 gives rgb(0, 0, 255), which is
		// Color.BLUE.
		channels.get(0).setProgress(0);
		channels.get(2).setProgress(255);
		Device.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Color.BLUE, text.getCurrentTextColor());

		Typeface before = text.getTypeface();
		editor.findViewById(R.id.font_btn).performClick();
		ListView fonts = (ListView) Device.dialog().findViewById(R.id.id_list_view);
		// Entry 2's label must be fontforList[2], and choosing it must load fonts[2] from the
		// assets.
		assertEquals(editor.fontforList[2], ((TextView) fonts.getAdapter().getView(2, null, fonts)).getText());
		fonts.performItemClick(fonts.getAdapter().getView(2, null, fonts), 2, 2);
		assertNotSame(before, text.getTypeface());
		// A fresh createFromAsset gives a different object, so the typefaces are compared by
		// style.
		assertEquals(Typeface.createFromAsset(editor.getAssets(), editor.fonts[2]).getStyle(),
				text.getTypeface().getStyle());

		editor.findViewById(R.id.size_btn).performClick();
		List<SeekBar> size = new ArrayList<>();
		find(Device.dialog().getWindow().getDecorView(), SeekBar.class, size);
		// Progress 15 gives a 35 sp size. The pixel size is divided by scaledDensity to get back
		// to sp.
		size.get(0).setProgress(15);
		assertEquals(35f, text.getTextSize() / editor.getResources().getDisplayMetrics().scaledDensity, 0.01f);

		Device.idle();
		Device.touch(text, MotionEvent.ACTION_DOWN, 10, 10);
		// The finger moves from (10, 10) to (2000, 60). x is clamped so the text ends at
		// imageView's right edge, while the top follows the 50-pixel drop to 50.
		Device.touch(text, MotionEvent.ACTION_MOVE, 2000, 60);
		Device.idle();
		assertEquals(editor.findViewById(R.id.imageView).getWidth(), text.getRight());
		assertEquals(60 - 10, text.getTop());
	}

	@Test
	public void doneRendersTheCollageSquareForTheFinalScreen() throws Exception {
		Edit_J_Activity editor = Device.editor(1, folder.getRoot());
		editor.findViewById(R.id.done).performClick();

		// Done starts Final_J_Activity and finishes the editor.
		Final_J_Activity end = Device.next(editor);
		assertTrue(editor.isFinishing());
		Bitmap shown = ((BitmapDrawable) ((ImageView) end.findViewById(R.id.final_image))
				.getDrawable()).getBitmap();
		// The rendered collage is a square screenWidth pixels on each side.
		assertEquals(Edit_J_Activity.screenWidth, shown.getWidth());
		assertEquals(Edit_J_Activity.screenWidth, shown.getHeight());
		// The photos' red halves are in the picture at both cells.
		assertEquals(Color.RED, CollageResizeTest.dominant(shown.getPixel(20, 100)));
		assertEquals(Color.RED, CollageResizeTest.dominant(shown.getPixel(180, 100)));
	}

	/** A stroke across the doodle, as the screen shows it: drawn once before the finger lands. */
	static void stroke(View paint, int y) {
		// The moves run from x 20 to 160 at height y in steps of 20 pixels. They end with an up at
		// x 160, so the line spans at least x 20 to 160 and covers x 80, where the tests sample.
		render(paint);
		Device.touch(paint, MotionEvent.ACTION_DOWN, 20, y);
		for (int x = 40; x <= 160; x += 20) {
			Device.touch(paint, MotionEvent.ACTION_MOVE, x, y);
		}
		Device.touch(paint, MotionEvent.ACTION_UP, 160, y);
	}

	static void hold(View view) {
		// There is a down with no up, then 1100 ms of main-looper time. That is long enough for
		// the press to count as held and open the delete dialog.
		Device.touch(view, MotionEvent.ACTION_DOWN, 5, 5);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	static Bitmap render(View view) {
		// The bitmap takes the view's laid-out size. An unlaid view has zero width or height, and
		// createBitmap rejects that.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	static <T> void find(View view, Class<T> type, List<T> found) {
		// The tree is searched depth-first, parent before children, so results come in layout
		// order. The channel tests rely on that order for their indexes.
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				find(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}

	static void pick(Edit_J_Activity editor, int gallery, int position) {
		AdapterView<?> view = (AdapterView<?>) editor.findViewById(gallery);
		// The position is also passed as the item id. Device.idle then lets posted work finish
		// before the caller reads the result.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		Device.idle();
	}

	static Bitmap cell(Edit_J_Activity editor, int index) {
		ImageView view = (ImageView) ((ViewGroup) editor.findViewById(R.id.curImageViews))
				.getChildAt(index);
		// The cells' drawables must be BitmapDrawables, or the cast throws.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

}
