package com.zenravel.client.android.mobyk.services.requestManager.media;

import android.content.Context;
import android.view.View;

/**
 * Interface used for MediaLoader
 */
public interface IMediaLoaderManager {

    /**
     * Implementations call this when a load ends. Requests dropped early by
     * AbstractMediaLoaderManager.addRequest never reach it.
     */
    public interface MediaCallback{
        /**
         * No result or error is passed, so callers must inspect the view themselves.
         */
        public void finish();
    }

	/**
	 * Add a request for media loader
	 * @param context Context
	 * @param mediaId String
	 * @param width int
	 * @param height int
	 * @param view View
	 */

	public void addRequest(Context context, String mediaId, int width, int height, View view);

    /**
     * Add a request for media loader
     * @param context Context
     * @param mediaId String
     * @param width int
     * @param height int
     * @param view View
     */
    public void addRequest(Context context, String mediaId, int width, int height, View view, MediaCallback callback);

	/**
	 * remove waiting view
	 */
	public void removeWaitingView(View view);

	/**
	 * clear cache
	 * @deprecated
	 */
	@Deprecated
	public void clearCache();

	/**
	 * clear loader
	 * @deprecated
	 */
	@Deprecated
	public void clearLoader();

	/**
	 * set Lock
	 * @param locked boolean
	 */
	public void setLocked(boolean locked);

	/**
	 * set max data cache
	 * @param cache int
	 */
	public void setMaxCache(int cache);
	
}
