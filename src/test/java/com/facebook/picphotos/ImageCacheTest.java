/*
 * Robolectric tests of the ImageCache singleton. Keys are cleaned before use, and a bitmap cleared
 * from memory by clearAll is decoded back from disk. Caching a key a second time replaces its
 * bitmap both in memory and on disk.
 */
package com.facebook.picphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

	@Before
	@After
	public void newProcess() throws Exception {
		// Resets the private static _instance by reflection before and after each test, so
		// getInstance builds a fresh cache and nothing carries between tests.
		Field instance = ImageCache.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void keysAreCleanedAndBitmapsComeBackFromDiskAfterClearAll() {
		ImageCache cache = ImageCache.getInstance(RuntimeEnvironment.getApplication());
		Bitmap thumbnail = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		thumbnail.eraseColor(Color.GREEN);

		cache.addBitmapToCache("image key/0", thumbnail);
		// The space and slash are stripped, so "image key/0" is kept as "imagekey0"; "image-key 0"
		// below maps to the same key.
		assertTrue(cache.containsKey("imagekey0"));
		cache.clearAll();

		Bitmap back = cache.getBitmapFromCache("image-key 0");
		// A different object shows the bitmap was decoded from disk, not kept from memory.
		assertNotSame(thumbnail, back);
		assertEquals(8, back.getWidth());
		assertEquals(6, back.getHeight());
		assertEquals(Color.GREEN, back.getPixel(4, 3));
		// A key never cached gives null.
		assertNull(cache.getBitmapFromCache("imagekey1"));
	}

	@Test
	public void aKeyCachedAgainGivesTheNewBitmapFromMemoryAndFromDisk() {
		ImageCache cache = ImageCache.getInstance(RuntimeEnvironment.getApplication());
		Bitmap first = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		first.eraseColor(Color.GREEN);
		Bitmap second = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		second.eraseColor(Color.RED);

		cache.addBitmapToCache("photokey0", first);
		cache.addBitmapToCache("photokey0", second);
		// The same object comes back from memory; after clearAll, the red pixel shows the disk
		// entry was overwritten as well.
		assertSame(second, cache.getBitmapFromCache("photokey0"));
		cache.clearAll();
		assertEquals(Color.RED, cache.getBitmapFromCache("photokey0").getPixel(4, 3));
	}
}
