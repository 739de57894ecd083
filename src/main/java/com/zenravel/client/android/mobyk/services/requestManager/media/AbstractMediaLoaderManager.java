package com.zenravel.client.android.mobyk.services.requestManager.media;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.enums.PropertiesEnum;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;
import com.zenravel.client.android.mobyk.utils.PathGeneratorUtil;
import com.zenravel.client.android.mobyk.utils.PropertiesUtil;
import com.zenravel.client.android.mobyk.view.element.IImageElementView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

/**
 * Abstract requestManager used for MediaLoader
 * get main request link for image
 */
public abstract class AbstractMediaLoaderManager implements IMediaLoaderManager{
	
	/**
	 * The Constant TAG.
	 */
	private final String TAG = "MediaLoaderManager";

    private boolean locked = false;

    private int maxCache;

    private boolean useProxy;

    private String proxyAddress;

    /**
     * The context.
     */
    private WeakReference<Activity> contextRef;

    /**
     * constructor
     * @param context Activity
     */
	public AbstractMediaLoaderManager(Activity context) {

        // Only a weak reference is held, so this manager does not keep the activity alive.
        // getContext() returns null once the activity is collected.
        this.contextRef = new WeakReference<Activity>(context);
        // Proxy settings are read once here. Later property changes do not affect this instance.
        this.useProxy = PropertiesUtil.isProxyImageUsed(context);
        this.proxyAddress = PropertiesUtil.getProperties(context, PropertiesEnum.PROXY_IMAGE_HOST);

    }

    /**
     * getter context
     * @return Activity
     */
    public Activity getContext(){ return this.contextRef.get(); }

    /**
     * set Lock
     * @param locked boolean
     */
	public void setLocked(boolean locked){
		this.locked = locked;
	}

    /**
     * is Locked ?
     * @return boolean
     */
	public boolean isLocked(){
		return this.locked;
	}

    /**
     * set max data cache
     * @param cache int
     */
	public void setMaxCache(int cache){this.maxCache = cache;}

    /**
     * getter max data cache
     * @return int size data cache
     */
	public int getMaxCache(){return this.maxCache;}

    /**
     * Get image url formated
     * @param context Context
     * @param id String
     * @param width int
     * @param height int
     * @return String
     */
	public static String getMediaUrl(final Context context, final String id, final int width, final int height){
        // Any id starting with "http" (so "https" too) is returned as is. Unlike the instance
        // method, it gets no space escaping and no proxy.
        if(id.startsWith("http")) return id;

		return PathGeneratorUtil.buildCroppedMediaPath(RequestTask.getMediasUrl(context), MobyKActivity.currentApplicationId, id, width, height);
	}

	public String getMediaUrl(final String id, final int width, final int height){

        // Local file urls are returned untouched and never go through the proxy.
        if(id.startsWith("file://")){
            return id;
        }

        if (id.startsWith("http")) {
            String mUrl = id.replace(" ", "%20");
            return useProxy ? translateUrlProxy(mUrl, width, height) : mUrl;
        }

        // Any other id is taken as a media id on the media server, cropped to width x height.
        return PathGeneratorUtil.buildCroppedMediaPath(RequestTask.getMediasUrl(getContext()), MobyKActivity.currentApplicationId, id, width, height);
	}

    /**
     * Builds the media path on the image proxy for a remote url (url encoded twice).
     * @param url String
     * @param width int
     * @param height int
     * @return String
     */
    private String translateUrlProxy(String url, int width, int height) {
        String proxy = "";
        try {
            proxy = URLEncoder.encode(url, "UTF-8");
            proxy = URLEncoder.encode(proxy, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not reached
            // in practice.
            e.printStackTrace();
        }

        return PathGeneratorUtil.buildCroppedMediaPath(this.proxyAddress, MobyKActivity.currentApplicationId, proxy, width, height);
    }


	/**
     * Add a request for media loader
     * @param context Context
     * @param mediaId String
     * @param width int
     * @param height int
     * @param view View
     */
	@Override
    public void addRequest(Context context, String mediaId, int width, int height, View view) {
        this.addRequest(context, mediaId, width, height, view, null);
    }

		/**
	 * Add a request for media loader
	 * @param context Context
	 * @param mediaId String
	 * @param width int
	 * @param height int
	 * @param view View
	 */
	@Override
	public void addRequest(Context context, String mediaId, int width, int height, View view, MediaCallback callback) {
		// A request with no view is dropped, and the callback is not called.
		if(view == null){
			Log.d(TAG, "Missing view");
			return;
		}

		/**
		 * seulement pour une image elementview il est posible de savoir si l'utilistateur a elle mme change l'image
		 */
		if(view instanceof IImageElementView && ((IImageElementView) view).isUserEdited()){
			return;
		}

		// A null or empty id clears the view's waiting state instead of loading, without calling
		// the callback.
		if (mediaId == null || mediaId.isEmpty()){
			removeWaitingView(view);
			return;
		}

		// loadMedia receives an already resolved url: a file url, a proxied url or a media server
		// path.
		loadMedia(context, getMediaUrl(mediaId, width, height), width, height, view, callback);
	}

    /**
     * Add request for media loader
     * @param context Context
     * @param url String
     * @param width int
     * @param height int
     * @param view View
     * @param callback MediaCallback
     */
    public abstract void loadMedia(Context context, String url, int width, int height, View view, IMediaLoaderManager.MediaCallback callback);

}
