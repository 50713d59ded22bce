/*
 * A two-level bitmap cache shared by the whole process as a lazily created singleton. Writes go to
 * an in-memory LruCache and to a DiskLruImageCache; reads try memory first, then disk, and copy
 * any disk hit back into memory. Every key is stripped of characters that are not letters or
 * digits before it reaches either layer.
 */
package com.facebook.picphotos;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

public class ImageCache {

    private static final String TAG = "ImageCache";
    private LruCache<String, Bitmap> mMemCache;
    private DiskLruImageCache mDiskCache;
    private static ImageCache _instance;

    private ImageCache(Context context) {

        final ActivityManager activityManager = (ActivityManager) context.
        getSystemService(Context.ACTIVITY_SERVICE);
        final int memClass = activityManager.getMemoryClass();
        // The memory class is in megabytes, so this is a sixth of it in bytes. For example, 48
        // gives 1048576 * 48 / 6 = 8388608.
        final int cacheSize = 1024 * 1024 * memClass / 6;

        mMemCache = new LruCache<String, Bitmap>(cacheSize) {
        	
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Sizes are counted in bytes to match cacheSize, so eviction happens by total
                // pixel memory, not by the number of entries.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };

        mDiskCache = new DiskLruImageCache(context, "InoxImageCache", 
                1024 * 1024 * 20, Bitmap.CompressFormat.PNG, 100);
    }

    /**
     * Only the first call's context is used to build the caches; later calls ignore their
     * argument.
     */
    public static ImageCache getInstance(Context context) {
    	
        if (_instance == null) {
            _instance = new ImageCache(context);
        }

        return _instance;
    }

    public void addBitmapToCache(String key, Bitmap bitmap) {
    	
        // Removes every character that is not a Unicode letter or digit, so "imagekey0" passes
        // unchanged while "a/b-1" becomes "ab1".
        key = key.replaceAll("[^\\p{L}\\p{N}]", "");
        Log.d(TAG, "Caching image with key " + key);
        addBitmapToMemoryCache(key, bitmap);
        // The bitmap is written to both memory and disk, so it survives clearAll; either replaces
        // what was kept under the key before, as keys are reused for other albums and visits.
        addBitmapToDiskCache(key, bitmap);
    }

    public boolean containsKey(String key) {
    	
        key = key.replaceAll("[^\\p{L}\\p{N}]", "");
        Log.d(TAG, "containsKey returning " + mDiskCache.containsKey(key) + " for key " + key);
        return mDiskCache.containsKey(key);
    }

    public Bitmap getBitmapFromCache(String key) {
    	
        key = key.replaceAll("[^\\p{L}\\p{N}]", "");
        Bitmap bitmap = getBitmapFromMemCache(key);

        if (bitmap == null) {
            bitmap = getBitmapFromDiskCache(key);
            if (bitmap != null) {
                // Promotes a disk hit so the next lookup for the same key is served from memory.
                addBitmapToMemoryCache(key, bitmap);
            }
        }

        return bitmap;
    }

    private void addBitmapToDiskCache(String key, Bitmap bitmap) {
    	
        mDiskCache.put(key, bitmap);
    }

    private Bitmap getBitmapFromDiskCache(String key) {
        return mDiskCache.getBitmap(key);
    }

    private void addBitmapToMemoryCache(String key, Bitmap bitmap) {
    	
        mMemCache.put(key, bitmap);
    }

    private Bitmap getBitmapFromMemCache(String key) {
        return mMemCache.get(key);
    }

    public void close() {
        mDiskCache.close();
    }

	public void clearAll() {
		// Evicts only the memory layer; the disk cache keeps its entries.
		mMemCache.evictAll();
	}
}
