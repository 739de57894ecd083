/*
 * Declares how the app obtains its configuration and assets. It covers the family, the body,
 * header and footer module definitions, connector settings and referentials. It also covers the
 * authentication, tracking, endpoint and plugin configurations. Most lookups take the calling
 * IMobyContext and report through a ResourcesResolverCallback, so results arrive through onSuccess
 * or onFailed rather than as return values. Skins, override properties and one overload of
 * getBodyModuleVo are instead resolved synchronously and return their value directly.
 */
package com.zenravel.client.android.mobyk.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zenravel.appconnector.model.mobyt.family.MobytFamilyVo;
import com.zenravel.appconnector.settings.ConnectorSetting;
import com.zenravel.client.android.mobyk.object.IPluginConfig;
import com.zenravel.client.android.mobyk.object.auth.MurConfigVo;
import com.zenravel.client.android.mobyk.object.endpoint.EndpointVo;
import com.zenravel.client.android.mobyk.object.modules.BodyModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.object.referentiels.ReferentielListVo;
import com.zenravel.client.android.mobyk.object.tracking.TrackingConfVo;
import com.zenravel.connector.model.settings.Settings;

import java.util.Map;

public interface IResourcesResolver {

    /**
     * Asynchronous lookup of the family for an application id; the result or the error comes back
     * through the callback.
     */
    void getFamily(IMobyContext mobyContext, int applicationId, ResourcesResolverCallback<MobytFamilyVo> callback);
    void getBodyModuleVo(IMobyContext mobyContext, String definitionUid, ResourcesResolverCallback<ModuleVo> callback);
    void getHeaderModuleVo(IMobyContext mobyContext, String definitionUid, ResourcesResolverCallback<ModuleVo> callback);
    /**
     * Unlike the body and header lookups, the footer lookup takes no definition uid.
     */
    void getFooterModuleVo(IMobyContext mobyContext, ResourcesResolverCallback<ModuleVo> callback);
    void getConnectorSettings(IMobyContext mobyContext, int applicationId, ResourcesResolverCallback<Settings> callback);

    void getReferentiels(IMobyContext mobyContext, ResourcesResolverCallback<ReferentielListVo> callback);
    void getMurConfig(IMobyContext mobyContext, ResourcesResolverCallback<MurConfigVo> callback);
    void getTrackingConfig(IMobyContext mobyContext, ResourcesResolverCallback<TrackingConfVo> callback);
    void getEndpointConfig(IMobyContext mobyContext, ResourcesResolverCallback<EndpointVo> callback);
    void getConnector(IMobyContext mobyContext, String connectorUid, ResourcesResolverCallback<ConnectorSetting> callback);
    void getPluginConfig(IMobyContext mobyActivity, ResourcesResolverCallback<Map<String, IPluginConfig>> pluginResolverCallback);

    /**
     * Returns the skin as an int rather than a Drawable, unlike the getSkin overloads below.
     */
    int getSkinPath(Context context, String skinUid);
    Drawable getSkin(Context context, String skinUid);
    /**
     * Overload of getSkin that also takes a target width and height in addition to the skin uid.
     */
    Drawable getSkin(Context context, String skinUid, int width, int height);

    /**
     * Looks up a single property of an element by the element's uid and the property name,
     * returning it as a plain Object.
     */
    Object getOverrideElementProperty(String elementUid, String propertyName);
    /**
     * Synchronous counterpart of the callback-based getBodyModuleVo, returning a BodyModuleVo
     * directly.
     */
    BodyModuleVo getBodyModuleVo(IMobyContext mobyContext, String definitionUid) ;

    /**
     * Generic result channel shared by every asynchronous lookup: either onSuccess with the typed
     * value or onFailed with the cause.
     */
    public interface ResourcesResolverCallback<T> {
         void onSuccess(T result);
         void onFailed(Throwable error);
    }
}
