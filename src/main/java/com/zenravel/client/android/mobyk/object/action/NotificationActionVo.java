/*
 * Builds a shareable deep link, a title and a comment for a notification action from an optional
 * share entry in its JSON. The constructor keeps the share entry when one is present. After the
 * parent's own preparation, preExecuteAction finds the route and host named by the entry's uids in
 * the endpoint held by the deep-linking proxy. It then resolves each mapped path against the
 * current content and fills the inherited link, title and comment values. The title falls back to
 * the selected entity's title, and the comment falls back to the app name in the endpoint's share
 * config.
 */
package com.zenravel.client.android.mobyk.object.action;

import android.util.Log;
import android.util.Pair;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.endpoint.EndpointVo;
import com.zenravel.client.android.mobyk.object.endpoint.HostEntry;
import com.zenravel.client.android.mobyk.object.endpoint.RouteEntry;
import com.zenravel.client.android.mobyk.object.endpoint.ShareEntry;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.utils.EntryParser;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.endpoint.EndpointProxy;
import com.zenravel.plugin.path.parser.PathParser;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActionVo extends ActionVo {
    private static final String TAG = "NotificationActionVo";
    /**
     * Null when the JSON has no shareEntry or it is null; preExecuteAction then does nothing
     * beyond the parent's step.
     */
    private ShareEntry shareEntry;

    public NotificationActionVo(JSONObject json) throws MobyKException {
        super(json);
        try {
            if (!json.isNull("shareEntry")) {
                shareEntry = new ShareEntry(json.getJSONObject("shareEntry"));
            }
        } catch (JSONException e) {
            // Wraps JSON errors, such as shareEntry not being an object, so callers only have to
            // handle MobyKException.
            throw new MobyKException(e.getMessage(), e);
        }
    }

    public ShareEntry getShareEntry() {
        return shareEntry;
    }

    @Override
    public void preExecuteAction(IMobyContext context, IContentAccessor contentAccessor) {
        super.preExecuteAction(context, contentAccessor);
        if (shareEntry != null) {
            // The proxy is looked up by its registered class name; when it is not registered, the
            // link, title and comment stay as the parent left them.
            EndpointProxy endpointProxy = (EndpointProxy) CustomContextApiFacade.getInstance()
                    .retrieveProxy("com.zenravel.plugin.deeplinking.EndpointProxy");
            if(endpointProxy!=null){
                EndpointVo endpointVo = endpointProxy.getEndpoint();
                RouteEntry entry = endpointVo.getRouteByUid(shareEntry.getEntryUid());
                HostEntry host = endpointVo.getHostByUid(shareEntry.getHostUid());
                // Both lookups must succeed; a uid that matches no route or no host leaves the
                // share values untouched.
                if (entry != null && host != null) {
                    Log.d(TAG, "[preExecuteAction] share DP_linking, host: "+host.getUrl()+", entry: "+entry.getPattern());
                    EntryParser entryParser = new EntryParser(entry.getPattern());
                    PathParser pathParser = new PathParser(contentAccessor);
                    List<Pair<String, String>> variables = new ArrayList<>();
                    if (shareEntry.getMapPath() != null) {
                        Map<String, String> map = shareEntry.getMapPath().getMap();
                        // Each map entry becomes a (key, resolved value) pair in keySet order; for
                        // example, a key id whose path resolves to 42 gives the pair (id, 42),
                        // which setParameters combines with the host url and route pattern.
                        for (String key : map.keySet()) {
                            variables.add(Pair.create(key, pathParser.parseString(map.get(key))));
                        }
                    }
                    linkValue = entryParser.setParameters(host.getUrl(), variables);
                    if (titlePath != null) {
                        titleValue = pathParser.parseStringContentPath(titlePath);
                    }
                    // An empty resolved title counts as missing, so the title of the currently
                    // selected entity is used instead; the casts require the context's Android
                    // context to be a MobyKActivity.
                    if (titleValue == null || titleValue.isEmpty()) {
                        String mobyUid = ((MobyKActivity) context.getContext()).getBodyModule().getSelectedMobytId();
                        if (mobyUid != null) {
                            IEntity moby = ((MobyKActivity) context.getContext()).getBodyModule().getEntities().getMobytByUid(mobyUid);
                            if (moby != null) {
                                titleValue = moby.getTitle();
                            }
                        }
                    }
                    if (commentPath != null) {
                        commentValue = pathParser.parseStringContentPath(commentPath);
                    }
                    // An empty or absent comment falls back to the app name from the share config
                    // of the same endpoint.
                    if (commentValue == null || commentValue.isEmpty()) {
                        commentValue = endpointProxy.getEndpoint().getShareConfig().getAppName();
                    }
                }
            }

        }
    }
    
}
