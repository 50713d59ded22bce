/*
 * Tests MyFilters.allEffects on small generated bitmaps. Every index from 0 to 13 must keep the
 * 40x40 size and change a sample pixel, and several are checked for their particular result.
 * Indexes outside that range must return the very source object.
 */
package com.zenmetia.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MyFiltersTest {

	private final MyFilters filters = new MyFilters();

	/** 40x40, each pixel its own colour: red grows to the right, green downwards. */
	private static Bitmap picture() {
		int[] pixels = new int[40 * 40];
		for (int y = 0; y < 40; y++) {
			for (int x = 0; x < 40; x++) {
				// Pixel (11, 21) is rgb(66, 126, 100), and the largest channel, 39 × 6 = 234,
				// stays under 255.
				pixels[y * 40 + x] = Color.rgb(x * 6, y * 6, 100);
			}
		}
		return Bitmap.createBitmap(pixels, 40, 40, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void eachEffectProcessesThePixelsAsItsNameSays() {
		Bitmap source = picture();
		int p = source.getPixel(11, 21);
		for (int index = 0; index <= 13; index++) {
			Bitmap out = filters.allEffects(index, source);
			assertEquals(40, out.getWidth());
			assertEquals(40, out.getHeight());
			// Every index from 0 to 13 must change pixel (11, 21).
			assertNotEquals("effect " + index, p, out.getPixel(11, 21));
		}
		int gray = filters.allEffects(0, source).getPixel(11, 21);
		assertTrue(Color.red(gray) == Color.green(gray) && Color.green(gray) == Color.blue(gray));
		int sepia = filters.allEffects(1, source).getPixel(11, 21);
		assertTrue(Color.red(sepia) >= Color.green(sepia) && Color.green(sepia) >= Color.blue(sepia));
		Bitmap pixelated = filters.allEffects(3, source);
		// Pixelation must give blocks at least 2 pixels wide, so (0, 0) and (1, 1) share a colour.
		assertEquals(pixelated.getPixel(0, 0), pixelated.getPixel(1, 1));
		Set<Integer> levels = new HashSet<>();
		Bitmap posterized = filters.allEffects(4, source);
		for (int x = 0; x < 40; x++) {
			levels.add(Color.red(posterized.getPixel(x, 0)));
		}
		// Row 0's red runs from 0 to 234 and must collapse into exactly four levels.
		assertEquals(4, levels.size());
		// Index 7 mirrors left to right: column 0 takes column 39. Index 8 mirrors top to bottom.
		assertEquals(source.getPixel(39, 20), filters.allEffects(7, source).getPixel(0, 20));
		assertEquals(source.getPixel(10, 39), filters.allEffects(8, source).getPixel(10, 0));
		int red = filters.allEffects(12, source).getPixel(11, 21);
		// Against the sample's red 66 and green 126, the red effect must raise red and lower
		// green. The green effect must do the reverse.
		assertTrue(Color.red(red) > Color.red(p) && Color.green(red) < Color.green(p));
		int green = filters.allEffects(13, source).getPixel(11, 21);
		assertTrue(Color.green(green) > Color.green(p) && Color.red(green) < Color.red(p));
	}

	@Test
	public void embossAndMotionAreFlatOnAFlatPicture() {
		Bitmap flat = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		flat.eraseColor(Color.rgb(200, 50, 50));
		// Emboss flattens a uniform picture to mid gray 128, while motion blur leaves it
		// unchanged.
		assertEquals(Color.rgb(128, 128, 128), filters.allEffects(5, flat).getPixel(10, 10));
		assertEquals(flat.getPixel(10, 10), filters.allEffects(10, flat).getPixel(10, 10));
	}

	@Test
	public void normalAndUnknownIndexesGiveTheSourceBack() {
		Bitmap source = picture();
		// assertSame requires the same object, not a copy.
		assertSame(source, filters.allEffects(-1, source));
		assertSame(source, filters.allEffects(14, source));
	}
}
