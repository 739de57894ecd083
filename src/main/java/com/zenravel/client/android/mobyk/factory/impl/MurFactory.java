/*
 * Builds MUR configuration objects from JSON and chooses an authentication service from the loaded
 * configuration. generateConfig parses the JSON into a generic config and, when that config
 * reports the DRUPAL type, parses the same JSON again as a DrupalConfigVo. getAuthService asks the
 * resources resolver asynchronously and always hands the listener a service: the Drupal one for a
 * Drupal config, and the Zenravel one otherwise or when loading fails.
 */
package com.zenravel.client.android.mobyk.factory.impl;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.IResourcesResolver;
import com.zenravel.client.android.mobyk.factory.ComponentFactory;
import com.zenravel.client.android.mobyk.factory.FactoryListener;
import com.zenravel.client.android.mobyk.object.auth.DrupalConfigVo;
import com.zenravel.client.android.mobyk.object.auth.MurConfigVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the MUR configuration and the authentication service it names (settings.sourceMur: DRUPAL or ZENRAVEL).
 */
public class MurFactory {

    private static final String TAG = "MurFactory";

    public static MurConfigVo generateConfig(JSONObject json) throws JSONException {
        // The base config is parsed first only to learn the type; a Drupal config is then parsed a
        // second time into its own class.
        MurConfigVo config = new MurConfigVo(json);
        if (config.getConfigType() == MurConfigVo.ConfigType.DRUPAL) {
            return new DrupalConfigVo(json);
        }
        return config;
    }

    public static void getAuthService(final IMobyContext context, final FactoryListener listener) {
        context.getResourcesResolver().getMurConfig(context, new IResourcesResolver.ResourcesResolverCallback<MurConfigVo>() {
            @Override
            public void onSuccess(MurConfigVo config) {
                if (config != null && config.getConfigType() == MurConfigVo.ConfigType.DRUPAL) {
                    // The cast requires a DRUPAL config to be a DrupalConfigVo, which is what
                    // generateConfig returns for that type.
                    listener.objectIsConstruct(ComponentFactory.getInstance().getDrupalAuthService(context, (DrupalConfigVo) config));
                } else {
                    // A null config or any non-Drupal type gets the Zenravel service.
                    listener.objectIsConstruct(ComponentFactory.getInstance().getZenravelAuthService(context));
                }
            }

            @Override
            public void onFailed(Throwable error) {
                Log.e(TAG, "[getAuthService] failed to load the MUR config", error);
                // The load error is only logged; the listener is not told about it and still
                // receives the Zenravel service.
                listener.objectIsConstruct(ComponentFactory.getInstance().getZenravelAuthService(context));
            }
        });
    }
}
