/*
 * Wraps a PopupAction in a parameter map and dispatches it as an event through the context's event
 * dispatcher.
 */
package com.zenravel.old_popup.popup.utils;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.old_popup.popup.model.PopupAction;

import java.util.HashMap;

public class PopupUtils {

    public static void openPopup(IMobyContext context, PopupAction params) {
        HashMap<String, Object> paramsEvent = new HashMap<String, Object>();
        // Listeners of ON_REQUEST_POPUP read the action back from this key.
        paramsEvent.put("ON_REQUEST_POPUP_PARAMS", params);
        context.getEventDispatcher().dispatch("ON_REQUEST_POPUP", paramsEvent);
    }

}
