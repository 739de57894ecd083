/*
 * Keeps event scripts keyed by event type and subscriber id. On publish it runs the matching
 * scripts through the ActionProxy and then forwards the event to each child handler. Registration
 * and publishing both build their keys with Event.generateEventId, so they must use the same type
 * string and subscriber id to match.
 */
package com.zenravel.client.android.mobyk.object.action.event;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.ActionEvent;
import com.zenravel.client.android.mobyk.services.action.ActionProxy;
import com.zenravel.plugin.context.ContextEvent;
import com.zenravel.plugin.context.IContextContainer;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleEventHandler implements IEventHandler{

	/**
	 * Each key holds one script list, so registering the same type and subscriber again replaces
	 * the earlier list.
	 */
	private final Map<String, List<MacroScriptVo>> mRegisterEvents = new HashMap<String, List<MacroScriptVo>>();
	private List<IEventHandler> mHandlers;

	public static final String TAG = "SimpleEventHandler";
	
	public SimpleEventHandler() {
		mHandlers = new ArrayList<IEventHandler>();
	}
	@Override
	public void registerEvent(String eventType, ISubscriber subscriber, List<MacroScriptVo> script) {
		mRegisterEvents.put(Event.generateEventId(eventType, subscriber), script);
	}

	@Override
	public void unRegisterEvent(String eventType, ISubscriber target) {
		mRegisterEvents.remove(Event.generateEventId(eventType, target));
	}

	@Override
	public void publish(IMobyContext context, Event e, Map<String, Object> data) {
		publish(context, e, data, null);
		
	}
	
	@Override
	public void publish(IMobyContext context,Event e, Map<String, Object> data, IContextContainer contextContainer) {

		// Check if event hash is found
		List<MacroScriptVo> scripts = mRegisterEvents.get(e.getEventId());
		
		if(scripts != null)
		{
		    // The proxy is looked up on every publish. When it is unavailable, the scripts are
		    // skipped and an error is logged, but child handlers still receive the event.
		    ActionProxy actionProxy = (ActionProxy)CustomContextApiFacade.getInstance().retrieveProxy("ActionProxy");
            
            if(actionProxy != null)
            {
            	// When no container is passed in, it is taken from the event itself if the event
            	// is a ContextEvent or an ActionEvent. If both checks match, the ActionEvent
            	// container wins because it is checked second.
            	if(contextContainer == null){
                	if(ContextEvent.class.isAssignableFrom(e.getClass())){
                		contextContainer = ((ContextEvent)e).getScriptContextContainer();
                	}
                	if(ActionEvent.class.isAssignableFrom(e.getClass())){
                		contextContainer = ((ActionEvent)e).getScriptContextContainer();
                	}
                }
                actionProxy.executeScript(context, scripts, data, contextContainer);
            }
            else
            {
                Log.e(TAG, "Action proxy is null");
            }
		}
		
		// Children receive the container resolved above only when scripts were found and the proxy
		// was present. Otherwise they receive the one passed in, which may be null.
		for(IEventHandler handler : mHandlers){
			handler.publish(context, e, data, contextContainer);
		}
		
	}

	@Override
	public void addHandler(IEventHandler handler) {
		mHandlers.add(handler);
	}

	@Override
	public void removeHandler(IEventHandler handler) {
		mHandlers.remove(handler);
	}
}
