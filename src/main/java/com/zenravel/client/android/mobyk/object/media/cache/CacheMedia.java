/*
 * Two-level bitmap cache: an in-memory LRU (CacheMemory) in front of a DiskLruCache, and
 * ImageCacheParams can switch either level off. Bitmaps are keyed by the decimal text of an id
 * string's hashCode. Stores write to each enabled level that lacks the key. Reads try memory
 * first, then disk, and copy a disk hit into memory. A failed read wipes the disk cache.
 */
package com.zenravel.client.android.mobyk.object.media.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;

public class CacheMedia
{
	private static final String	TAG						= "CacheMedia";
	
	private CacheMemory			mMemoryCache;
	private DiskLruCache		mDiskCache;
	
	public CacheMedia(Context context, String uniqueName)
	{
		init(context, new ImageCacheParams(uniqueName));
	}
	public CacheMedia(Context context, ImageCacheParams cacheParams)
	{
		init(context, cacheParams);
	}
	/**
	 * The disk directory is resolved even when the disk level is disabled; if openCache returns
	 * null, mDiskCache stays null and every method skips the disk level.
	 */
	private void init(Context context, ImageCacheParams cacheParams)
	{
		// init disk cache
		File diskCacheDir = DiskLruCache.getDiskCacheDir(context, cacheParams.uniqueName);
		if (cacheParams.diskCacheEnabled)
		{
			mDiskCache = DiskLruCache.openCache(context, diskCacheDir, cacheParams.diskCacheSize);
			if (mDiskCache != null)
			{
				mDiskCache.setCompressParams(cacheParams.compressFormat, cacheParams.compressQuality);
				if (cacheParams.clearDiskCacheOnStart)
				{
					mDiskCache.clearCache();
				}
			}
		}
		// init memory cache
		if (cacheParams.memoryCacheEnabled)
		{
			mMemoryCache = new CacheMemory();
		}
	}
	public void addBitmapToCache(String id, Bitmap bitmap)
	{
		if (id == null || bitmap == null)
		{
			return;
		}
		// Keys are the id's hash, so two ids with the same hashCode share one slot and the first
		// bitmap stored wins; an existing entry is not replaced in either level.
		String key = "" + id.hashCode();
		// Add to memory cache
		if (mMemoryCache != null && mMemoryCache.getMedia(key) == null)
		{
			mMemoryCache.putMedia(key, bitmap);
		}
		// Add to disk cache
		if (mDiskCache != null && !mDiskCache.containsKey(key))
		{
			mDiskCache.put(key, bitmap);
		}
	}
	/**
	 * id must be non-null because its hashCode is taken unchecked; returns true if either enabled
	 * level has the key.
	 */
	public boolean exist(String id)
	{
		String key = "" + id.hashCode();
		if (mMemoryCache != null && mMemoryCache.exist(key))
		{
			return true;
		}
		else if (mDiskCache != null && mDiskCache.containsKey(key))
		{
			return true;
		}
		return false;
	}
	private Bitmap getBitmapFromMemCache(String key)
	{
		// find in mem
		if (mMemoryCache != null)
		{
			Bitmap memBitmap = mMemoryCache.getMedia(key);
			if (memBitmap != null)
			{
				return memBitmap;
			}
		}
		return null;
	}
	/*
	 * get, from memory or disk cache
	 */
	public Bitmap get(String id)
	{
		Bitmap bitmap = null;
		// Computed outside the try block, so a null id throws instead of being caught below.
		String key = "" + id.hashCode();
		try
		{
			if (mMemoryCache != null)
				bitmap = getBitmapFromMemCache(key);
			// find in SD
			if (bitmap == null && mDiskCache != null)
			{
				bitmap = getBitmapFromDiskCache(key);
				// Promotes a disk hit into memory so the next get for this id skips the disk.
				if (bitmap != null && mMemoryCache != null)
				{
					mMemoryCache.putMedia(key, bitmap);
				}
			}
		}
		catch (Exception e)
		{
			// Any failure during lookup empties the whole disk cache; the memory cache is kept,
			// and any bitmap found before the failure is still returned.
			Log.w("CacheMedia", "Failed to load bitmap from SD reset all");
			clearSDCaches();
		}
		return bitmap;
	}
	private Bitmap getBitmapFromDiskCache(String key)
	{
		if (mDiskCache != null)
		{
			return mDiskCache.get(key);
		}
		return null;
	}
	/*
	 * Clear all caches
	 */
	public void clearMemCaches()
	{
		if (mMemoryCache != null)
			mMemoryCache.clear();
	}
	public void clearSDCaches()
	{
		if (mDiskCache != null)
		{
			mDiskCache.clearCache();
		}
	}

	/**
	 * 10 * 1024 * 1024 = 10485760, passed to DiskLruCache.openCache as the size limit.
	 */
	private static final int					DEFAULT_DISK_CACHE_SIZE			= 1024 * 1024 * 10;	// 10MB
	private static final Bitmap.CompressFormat	DEFAULT_COMPRESS_FORMAT			= Bitmap.CompressFormat.PNG;
	private static final int					DEFAULT_COMPRESS_QUALITY		= 70;
	private static final boolean				DEFAULT_MEM_CACHE_ENABLED		= true;
	private static final boolean				DEFAULT_DISK_CACHE_ENABLED		= true;
	private static final boolean				DEFAULT_CLEAR_DISK_CACHE_ON_START	= false;

	/**
	 * A holder class that contains cache parameters.
	 */
	public static class ImageCacheParams
	{
		/**
		 * These fields are read once, by init during construction, so changing them after the
		 * CacheMedia is built has no effect on it.
		 */
		public int					diskCacheSize	= DEFAULT_DISK_CACHE_SIZE;	// 10MB
		public Bitmap.CompressFormat	compressFormat	= DEFAULT_COMPRESS_FORMAT;
		public int					compressQuality	= DEFAULT_COMPRESS_QUALITY;
		public boolean				memoryCacheEnabled		= DEFAULT_MEM_CACHE_ENABLED;
		public boolean				diskCacheEnabled			= DEFAULT_DISK_CACHE_ENABLED;
		public boolean				clearDiskCacheOnStart	= DEFAULT_CLEAR_DISK_CACHE_ON_START;
		public String				uniqueName;
		public ImageCacheParams(String uniqueName)
		{
			this.uniqueName = uniqueName;
		}
	}
}
