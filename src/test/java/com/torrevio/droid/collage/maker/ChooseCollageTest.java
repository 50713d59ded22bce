/*
 * Robolectric tests of the launcher. After scrolling fully into view, the last layout icon is
 * tapped; this starts the resize screen with layout_id 37. That screen is checked to build one
 * MyView per cell in ApplicationCore's list, in order. The icons are checked to sit in four
 * columns, with ids index*1000+999 running column after column.
 */
package com.torrevio.droid.collage.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.zenmetia.classes.MyView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChooseCollageTest {

	@Before
	public void setUp() {
		Device.prepare();
	}

	@Test
	public void launcherIconOpensResizeScreenWithThatLayoutsCells() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		ChooseCollage_J_Activity chooser = Robolectric
				.buildActivity(ChooseCollage_J_Activity.class, launch).setup().get();

		// The last icon lies past the screen's right and lower edges until both are scrolled.
		View last = chooser.findViewById(37 * 1000 + 999);
		ViewGroup layouts = (ViewGroup) chooser.findViewById(R.id.layouts);
		((View) layouts.getParent()).scrollTo(layouts.getWidth(), 0);
		layouts.getChildAt(0).scrollTo(0, layouts.getChildAt(0).getHeight() * 2);
		Device.idle();
		Rect onScreen = new Rect();
		assertTrue(last.getGlobalVisibleRect(onScreen));
		// Width and height equal to the view's own mean the icon is wholly on screen, not clipped.
		assertEquals(last.getWidth(), onScreen.width());
		assertEquals(last.getHeight(), onScreen.height());

		last.performClick();
		Intent started = shadowOf(chooser).peekNextStartedActivity();
		// The id 37*1000+999 gives (37999 - 999) / 1000 = 37.
		assertEquals(37, started.getIntExtra("layout_id", -1));
		CollageResize_J_Activity resize = Device.next(chooser);

		ViewGroup outer = (ViewGroup) resize.findViewById(R.id.outer);
		ApplicationCore core = new ApplicationCore(CollageResize_J_Activity.wScreenWidth, 37,
				CollageResize_J_Activity.padding);
		// Layout 37 has five cells, and each MyView's rect matches ApplicationCore built with the
		// same width and padding as the screen.
		assertEquals(5, outer.getChildCount());
		for (int i = 0; i < 5; i++) {
			assertEquals(core.generateList().list.get(i).r, ((MyView) outer.getChildAt(i)).rect.r);
		}
	}

	@Test
	public void iconsAreSplitIntoFourColumnsRemainderFirst() {
		ChooseCollage_J_Activity chooser = Robolectric.buildActivity(
				ChooseCollage_J_Activity.class).setup().get();
		ViewGroup columns = (ViewGroup) ((ViewGroup) ((ViewGroup) chooser
				.findViewById(R.id.layouts)).getChildAt(0)).getChildAt(0);
		// 38 icons over four columns is 9 each with 2 left over, and both extras go to the first
		// column: 11, 9, 9, 9.
		int[] expected = { 11, 9, 9, 9 };
		int index = 0;
		for (int c = 0; c < 4; c++) {
			ViewGroup column = (ViewGroup) columns.getChildAt(c);
			assertEquals(expected[c], column.getChildCount());
			for (int i = 0; i < column.getChildCount(); i++) {
				// Ids run in order down each column, so the first holds indices 0 to 10 and the
				// second 11 to 19.
				assertEquals(index++ * 1000 + 999, column.getChildAt(i).getId());
			}
		}
	}
}
