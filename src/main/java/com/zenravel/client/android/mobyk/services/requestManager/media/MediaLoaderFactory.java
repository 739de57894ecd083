/*
 * Chooses the media loader implementation by class name once, then builds a new instance per
 * activity by reflection. initializeMediaLoader must succeed before getMediaLoader is called,
 * because the chosen class is kept in a static field that each instance creation reads. A class
 * name configured for the MEDIA service takes precedence over the caller's argument.
 */
package com.zenravel.client.android.mobyk.services.requestManager.media;

import android.app.Activity;
import android.util.Log;

import com.zenravel.client.android.mobyk.enums.ServiceType;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.utils.CustomProperties;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Factory used for media loader
 */
public class MediaLoaderFactory {

	/**
	 * The Constant TAG.
	 */
	private final static String TAG = "MediaLoaderFactory";
	
	/**
	 * Class media loader manager
	 */
	private static Class<IMediaLoaderManager> sMediaLoaderClass;

	/**
	 * Initialize loader loader
	 * @param className String
	 * @throws MobyKException failed to initialize dataLoader
	 */
	@SuppressWarnings("unchecked")
	public static void initializeMediaLoader(String className) throws MobyKException{
		final CustomProperties cProperties = CustomProperties.getInstance();
		final String customClass = cProperties.getService(ServiceType.MEDIA);
		// A configured custom class replaces the argument, so the argument is used only when no
		// MEDIA service class is set.
		if (customClass != null) { className = customClass; }
		
		try {
			sMediaLoaderClass = (Class<IMediaLoaderManager>) Class.forName(className);
			// The constructor is looked up here only to fail early, so a class without a public
			// Activity constructor is rejected at initialization instead of at each getMediaLoader
			// call.
			sMediaLoaderClass.getConstructor(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new MobyKException("Media loader class not found : " + className);
		} catch (NoSuchMethodException e) {
            throw new MobyKException("Media loader class bad constructor : " + className, e);
        }
	}

    /**
     * getter media loader
     * @param activity Activity
     * @return AbstractMediaLoaderManager
     */
    public static IMediaLoaderManager getMediaLoader(Activity activity) {
        return loadDefaultMediaLoader(activity);
    }

    /**
     * init default Media loader
     * @param activity Activity
     * @return AbstractMediaLoaderManager
     */
	private static IMediaLoaderManager loadDefaultMediaLoader(Activity activity){
		IMediaLoaderManager mediaLoader = null;
		
		try {
			Constructor<IMediaLoaderManager> constructor = sMediaLoaderClass.getConstructor(Activity.class);
			// Each call creates a new instance. Any reflection failure is logged and null is
			// returned, so callers must handle a null loader.
			mediaLoader = (AbstractMediaLoaderManager) constructor.newInstance(activity);
		} catch (NoSuchMethodException | InvocationTargetException | InstantiationException | IllegalAccessException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return mediaLoader;
	}
}
