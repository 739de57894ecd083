package com.zenravel.client.android.mobyk.object.media.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bitmap cache on disk: one file per key, the least recently used files are removed above the maximum size.
 */
public class DiskLruCache
{
	private static final String				TAG					= "DiskLruCache";
	private static final String				CACHE_FILENAME_PREFIX	= "cache_";

	private final File						mCacheDir;
	private final long						mMaxCacheByteSize;
	private long							mCacheByteSize		= 0;
	private final Map<String, File>			mLinkedHashMap		= new LinkedHashMap<String, File>(32, 0.75f, true);
	private CompressFormat					mCompressFormat		= CompressFormat.JPEG;
	private int								mCompressQuality	= 70;

	private DiskLruCache(File cacheDir, long maxByteSize)
	{
		mCacheDir = cacheDir;
		mMaxCacheByteSize = maxByteSize;
		File[] files = cacheDir.listFiles();
		if (files != null)
		{
			for (File file : files)
			{
				if (file.getName().startsWith(CACHE_FILENAME_PREFIX))
				{
					mLinkedHashMap.put(file.getName().substring(CACHE_FILENAME_PREFIX.length()), file);
					mCacheByteSize += file.length();
				}
			}
		}
	}

	public static DiskLruCache openCache(Context context, File cacheDir, long maxByteSize)
	{
		if (!cacheDir.exists())
		{
			cacheDir.mkdirs();
		}
		if (cacheDir.isDirectory() && cacheDir.canWrite())
		{
			return new DiskLruCache(cacheDir, maxByteSize);
		}
		return null;
	}

	public static File getDiskCacheDir(Context context, String uniqueName)
	{
		return new File(context.getCacheDir(), uniqueName);
	}

	public void setCompressParams(CompressFormat compressFormat, int quality)
	{
		mCompressFormat = compressFormat;
		mCompressQuality = quality;
	}

	public synchronized void put(String key, Bitmap data)
	{
		File file = new File(mCacheDir, CACHE_FILENAME_PREFIX + key);
		OutputStream out = null;
		try
		{
			out = new FileOutputStream(file);
			if (data.compress(mCompressFormat, mCompressQuality, out))
			{
				File old = mLinkedHashMap.put(key, file);
				if (old != null)
				{
					mCacheByteSize -= old.length();
				}
				mCacheByteSize += file.length();
				flushCache();
			}
		}
		catch (IOException e)
		{
			Log.e(TAG, "[put] " + e.getMessage(), e);
		}
		finally
		{
			try
			{
				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException e)
			{
				Log.e(TAG, "[put] " + e.getMessage(), e);
			}
		}
	}

	public synchronized Bitmap get(String key)
	{
		File file = mLinkedHashMap.get(key);
		if (file != null && file.exists())
		{
			return BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		return null;
	}

	public synchronized boolean containsKey(String key)
	{
		File file = mLinkedHashMap.get(key);
		return file != null && file.exists();
	}

	public synchronized void clearCache()
	{
		for (File file : mLinkedHashMap.values())
		{
			file.delete();
		}
		mLinkedHashMap.clear();
		mCacheByteSize = 0;
	}

	private void flushCache()
	{
		Iterator<Map.Entry<String, File>> it = mLinkedHashMap.entrySet().iterator();
		while (mCacheByteSize > mMaxCacheByteSize && it.hasNext())
		{
			File file = it.next().getValue();
			mCacheByteSize -= file.length();
			file.delete();
			it.remove();
		}
	}
}
