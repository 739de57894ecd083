/*
 * Runs the selector found under PARAM_VIEW_SELECTOR in the params map against the context's
 * content accessor, and stores the match back in that same map under PARAM_VIEW_SELECTOR_RESULT.
 * The accessor first gets the events and script context held in this command's own data.
 */
package com.zenravel.core.ui.instruction.view;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.action.instruction.selector.ISelector;
import com.zenravel.client.android.mobyk.utils.ElementUtils;
import com.zenravel.plugin.context.IContextContainer;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.Map;

public class ElementsSelectorCommand extends SimpleCommand {

    private static final String TAG = "ElementsSelectorCommand";

    @Override
    public void execute(IMobyContext activity, Object params) {
        super.execute(activity, params);

        if (params != null) {

            Map<String,Object> map = (Map<String,Object>) params;

            ISelector selector = (ISelector) map.get("PARAM_VIEW_SELECTOR");

            if (selector != null) {

                IContentAccessor iAcessor = activity.getContentAccessor();

                // getData() must be a Map; absent keys set null on the accessor.
                iAcessor.setParamEvents((Map) ((Map) this.getData()).get("PARAM_EVENTS"));
                iAcessor.setScriptContextContainer((IContextContainer) ((Map) this.getData()).get("PARAM_SCRIPT_CONTEXT"));

                Object selectElements = ElementUtils.selectElements(iAcessor, selector);

                map.put("PARAM_VIEW_SELECTOR_RESULT", selectElements);

            }

        } else {
            Log.e(TAG, "Error : Missing params");
        }

        // Reached on every path, including null params or a missing selector, in which case no
        // result key is written.
        finished();

    }

    @Override
    public boolean isSingleInstance() {
        return false;
    }
}
