/*
 * Bitmap memory cache backed by an LruCache whose budget is a tenth of the heap limit, counted in
 * kilobytes; its inserts never replace an existing key.
 */
package com.zenravel.client.android.mobyk.object.media.cache;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

public class CacheMemory {
	
	private final String TAG = "CacheMemory";
	private LruCache<String, Bitmap> mMemoryCache;
	private int maxMemory;
	private  int cacheSize;
	
	public CacheMemory(){
		// With a 256 MB heap limit this is 262144 KB, so the cache holds up to 26214 KB of
		// bitmaps.
		maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		
        // Use 1/10th of the available memory for this memory cache.
        cacheSize = maxMemory / 10;

        // sizeOf uses integer division, so a bitmap with 400 row bytes and 100 rows counts as 39
        // KB, and one under 1 KB counts as 0.
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };		
	}
	

	
	public void putMedia(String key, Bitmap value){
		if (!exist(key)){
				mMemoryCache.put(key, value);
		}
	}
	/**
	 * Uses get, so checking for an entry also marks it as recently used in the LRU order.
	 */
	public boolean exist(String key)
	{
		return (mMemoryCache.get(key) != null);
	}
	public Bitmap getMedia(String key)
	{
		return mMemoryCache.get(key);
	}
	public void removeMedia(String key)
	{
		mMemoryCache.remove(key);
	}
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
	    if ( !exist(key) ) {
	        mMemoryCache.put(key, bitmap);
	    }
	}
	public void clear() {
		mMemoryCache.evictAll();
	}
}
