/*
 * Stores bitmaps in a size-bounded DiskLruCache, compressed in one format and quality, and decodes
 * them back on request. The constructor opens the cache. put writes the compressed bytes through
 * an Editor. getBitmap and containsKey read a Snapshot of the same entry. close releases the
 * cache, so it comes after the last put or read.
 */
package com.facebook.picphotos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmaps kept on disk in a folder named uniqueName under the app's cache directory, least
 * recently used first out once diskCacheSize bytes are passed.
 */
public class DiskLruImageCache {

	private static final String TAG = "DiskLruImageCache";
	private DiskLruCache mDiskCache;
	private Bitmap.CompressFormat mCompressFormat;
	private int mCompressQuality;

	public DiskLruImageCache(Context context, String uniqueName, int diskCacheSize,
			Bitmap.CompressFormat compressFormat, int quality) {
		mCompressFormat = compressFormat;
		mCompressQuality = quality;
		try {
			// App version 1 with one value per entry, which is why every write and read uses index
			// 0.
			mDiskCache = DiskLruCache.open(new File(context.getCacheDir(), uniqueName), 1, 1,
					diskCacheSize);
		} catch (IOException e) {
			Log.e(TAG, "Unable to open the disk cache", e);
		}
	}

	public void put(String key, Bitmap bitmap) {
		DiskLruCache.Editor editor = null;
		try {
			editor = mDiskCache.edit(key);
			// edit gives null while another edit of the same key is still open; the put is then
			// dropped.
			if (editor == null) {
				return;
			}
			OutputStream out = editor.newOutputStream(0);
			boolean written = bitmap.compress(mCompressFormat, mCompressQuality, out);
			out.close();
			if (written) {
				editor.commit();
				// Pushes the journal to disk straight after each commit.
				mDiskCache.flush();
			}
		} catch (IOException e) {
			Log.e(TAG, "Unable to cache " + key, e);
		} finally {
			if (editor != null) {
				// Aborts the entry when compress reported failure or an IOException was thrown;
				// once committed, it does nothing.
				editor.abortUnlessCommitted();
			}
		}
	}

	/**
	 * Returns null when no bitmap is kept under key.
	 */
	public Bitmap getBitmap(String key) {
		try (DiskLruCache.Snapshot snapshot = mDiskCache.get(key)) {
			return snapshot == null ? null : BitmapFactory.decodeStream(snapshot.getInputStream(0));
		} catch (IOException e) {
			return null;
		}
	}

	public boolean containsKey(String key) {
		// try-with-resources closes the snapshot, so a lookup leaves no stream open.
		try (DiskLruCache.Snapshot snapshot = mDiskCache.get(key)) {
			return snapshot != null;
		} catch (IOException e) {
			return false;
		}
	}

	public void close() {
		try {
			mDiskCache.close();
		} catch (IOException e) {
			Log.e(TAG, "Unable to close the disk cache", e);
		}
	}
}
