/*
 * Declares a core plugin with id MBVFresco that names FrescoDelegateActivity as the activity
 * delegate class it reports.
 */
package com.zenravel.core.fresco;

import android.util.Log;

import com.zenravel.client.android.mobyk.plugin.Plugin;

public class FrescoCore extends Plugin {

	public static final String PLUGIN_ID = "MBVFresco";
	private static final String TAG = "FrescoCore";

    public FrescoCore() {
        Log.d(TAG, "[FrescoCore] constructor");
    }

    @Override
    public boolean isCorePlugin() {
        return true;
    }

    @Override
    public Class getActivityDelegate() {
        return FrescoDelegateActivity.class;
    }
}
