/*
 * Serves as an activity delegate that also fills the event handler role, but every registration,
 * publishing and handler method here has an empty body, so events passed in are neither stored nor
 * delivered. onStart only runs the base delegate's start.
 */
package com.zenravel.plugin.form;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.SimpleActivityDelegate;
import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.action.event.IEventHandler;
import com.zenravel.client.android.mobyk.object.action.event.ISubscriber;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.plugin.context.IContextContainer;

import java.util.List;
import java.util.Map;

public class FormDelegate extends SimpleActivityDelegate implements IEventHandler {

    /**
     * Nothing is recorded, so unRegisterEvent and publish have no subscribers to act on.
     */
    @Override
    public void registerEvent(String onEventUid, ISubscriber subscriber, List<MacroScriptVo> subscriberCallbacks) {

    }

    @Override
    public void unRegisterEvent(String onEventUid, ISubscriber subscriber) {

    }

    @Override
    public void publish(IMobyContext context, Event pEvent, Map<String, Object> payload) {

    }

    @Override
    public void publish(IMobyContext context, Event pEvent, Map<String, Object> payload, IContextContainer pContextContainer) {

    }

    @Override
    public void addHandler(IEventHandler pEventHandler) {

    }

    @Override
    public void removeHandler(IEventHandler pEventHandler) {

    }

    /**
     * Only the inherited start logic runs; this class adds nothing to it.
     */
    @Override
    public void onStart() {
        super.onStart();

    }
}
