/*
 * Declares the core UI plugin: it exposes the component and setting keys, supplies CoreUiDelegate
 * as its activity delegate class and marks itself as a core plugin. CoreUiDelegate uses PLUGIN_ID
 * with the media loader and module factory keys to find its components.
 */
package com.zenravel.core.ui;

import android.util.Log;

import com.zenravel.client.android.mobyk.plugin.IPlugin;
import com.zenravel.client.android.mobyk.plugin.Plugin;

/**
 * CoreUiPlugin is a plugin
 */
public class CoreUiPlugin extends Plugin implements IPlugin {

    public static final String COMPONENTS_MEDIA_LOADER = "medialoader";
    public static final String COMPONENTS_GALLERY_IMAGE = "galleryImageView";
    public static final String COMPONENTS_MODULE_FACTORY = "modulefactory";
    public static final String SETTINGS_DISABLE_FOOTER = "disableFooter";
    public static final String VIEW_INSTRUCTION_MANAGER = "viewInstructionManager";

    public static final String PLUGIN_ID = "MBVCoreUi";
    private static final String TAG = PLUGIN_ID;

    public CoreUiPlugin() {
        Log.d(TAG, "[" + PLUGIN_ID + "] constructor");
    }

    /**
     * Returns the class, not an instance; the delegate is created elsewhere.
     */
    @Override
    public Class getActivityDelegate() {
        return CoreUiDelegate.class;
    }

    @Override
    public boolean isCorePlugin() {
        return true;
    }
}
