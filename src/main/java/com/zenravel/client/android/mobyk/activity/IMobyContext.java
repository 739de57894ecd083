/*
 * Declares what plugins and modules can query from the running app. This covers the application
 * id, the snapshot uid, the Android Context, and the resource resolver. It also covers the content
 * and settings accessors, plugin context and variable definitions, authentication, the custom
 * class resolver and event dispatching.
 */
package com.zenravel.client.android.mobyk.activity;

import android.content.Context;

import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.plugin.IEventDispatcher;
import com.zenravel.client.android.mobyk.plugin.IPluginSettings;
import com.zenravel.client.android.mobyk.plugin.IResolverClass;
import com.zenravel.client.android.mobyk.services.auth.MurAuthentificationAdapter;
import com.zenravel.plugin.context.IManualContainer;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.context.model.VariableDefinitionVo;

import java.util.Map;

public interface IMobyContext {
    boolean useLocalPackage();
    IResourcesResolver getResourcesResolver();

    int getApplicationId();
    String getSnapshotUid();

    IContentAccessor getContentAccessor();
    IPluginSettings getSettingsAccessor();
    Context getContext();
    IManualContainer getPluginContext();
    Map<String, VariableDefinitionVo> getPluginVariableDefinitions();
    MurAuthentificationAdapter getAuthenticateService();
    IResolverClass getResolverCustomClass();
    IEventDispatcher getEventDispatcher();
    /**
     * Unlike getContentAccessor, this variant is declared to throw MobyKException, so callers must
     * handle that checked exception.
     */
    IContentAccessor getNotNullContentAccessor() throws MobyKException;
}
