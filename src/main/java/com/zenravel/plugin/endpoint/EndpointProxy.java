/*
 * Loads the endpoint configuration through the resources resolver once, at construction, then
 * matches incoming URIs against its routes. A matched route tells whether the app handles a URI.
 * In getMacroScript, the matched route also supplies the macro scripts to run, after parameters
 * from the URI have been copied into the context. The endpoint field is the shared state: until
 * the resolver callback sets it, and for good if loading fails, both lookups answer false or null.
 */
package com.zenravel.plugin.endpoint;

import android.net.Uri;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.IResourcesResolver;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.object.endpoint.EndpointVo;
import com.zenravel.client.android.mobyk.object.endpoint.MapPath;
import com.zenravel.client.android.mobyk.object.endpoint.RouteEntry;
import com.zenravel.client.android.mobyk.utils.EntryParser;
import com.zenravel.plugin.path.utils.PathHelper;
import com.zenravel.plugin.proxy.BaseProxy;

import java.util.List;
import java.util.Map;

/**
 * EndpointProxy
 * synchronise l'endpoint, trouve la route correspondante à l'url et en déduit le script à lancer
 */
public class EndpointProxy extends BaseProxy {

    // Public ---------------------------------------------------------------------------------->>>
    public static final String NAME = "com.zenravel.plugin.deeplinking.EndpointProxy";
    // ---------------------------------------------------------------------------------->>>

    private static final String TAG = "EndpointProxy";

    private EndpointVo endpoint;

    public EndpointProxy(String name, IMobyContext context) {
        super(name);
        initEndpoint(context);
    }

    /**
     * Whether onSuccess runs before the constructor returns depends on the resolver, so callers
     * should not assume the endpoint is ready right after construction.
     */
    private void initEndpoint(IMobyContext context) {
        IResourcesResolver rr = context.getResourcesResolver();
        rr.getEndpointConfig(context, new IResourcesResolver.ResourcesResolverCallback<EndpointVo>() {

            @Override
            public void onSuccess(EndpointVo result) {
                endpoint = result;
            }

            @Override
            public void onFailed(Throwable t) {
                Log.w(TAG, "[EndpointRequestTask][receiveError] code: " + t.getLocalizedMessage(), t);
            }
        });
    }

    /**
     * True only when the endpoint is loaded and getRouteByHostUri finds a route for the URI.
     */
    public boolean uriIsManageByApp(Uri uri) {
        boolean isManagedByApp = false;
        if(uri != null && endpoint != null) {
            RouteEntry routeEntry = endpoint.getRouteByHostUri(uri);
           if(routeEntry != null) {
               isManagedByApp = true;
           }
        }
        return isManagedByApp;
    }

    public List<MacroScriptVo> getMacroScript(IMobyContext context, Uri uri) {
        List<MacroScriptVo> macroScripts = null;
        Log.d(TAG, "[onCreate] data: " + uri );
        if(uri != null && endpoint != null) {
            try {
                RouteEntry routeEntry = endpoint.getRouteByHostUri(uri);
                if (routeEntry != null) {

                    Log.d(TAG, "[getAction] route found, route: " + routeEntry.getPattern());
                    MapPath mapPath = routeEntry.getMapPath();

                    // The parser is built from the route pattern, so each mapped parameter can be
                    // pulled out of the full URI string.
                    EntryParser p = new EntryParser(routeEntry.getPattern());

                    if(mapPath != null) {
                        for(Map.Entry<String, String> entry: mapPath.getMap().entrySet()) {
                            // The entry value is what the parser extracts from the URI. The
                            // extracted value is stored under the context key that PathHelper
                            // derives from the entry key, and entries that extract nothing are
                            // skipped.
                            String value = p.getParameter(uri.toString(), entry.getValue());
                            if(value != null) {
                                // The store into the context happens inside the log argument,
                                // which is evaluated whatever the log level, so removing this log
                                // call would also remove the store.
                                Log.d(TAG, "[getAction] put in context, parameter: " + value + ", result: "
                                        + context.getNotNullContentAccessor().getContextContentAccessor()
                                            .putValueByName(value, PathHelper.getKeyContextWithPath(entry.getKey())));
                            }
                        }
                    }

                    // If a MobyKException is thrown before this line, the method returns null even
                    // though a route matched.
                    macroScripts = routeEntry.getMacroScripts();

                } else {
                    Log.w(TAG, "[getAction] route not found, uri: " + uri);
                }
            } catch (MobyKException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        return macroScripts;
    }

    public EndpointVo getEndpoint() {
        return endpoint;
    }
}
