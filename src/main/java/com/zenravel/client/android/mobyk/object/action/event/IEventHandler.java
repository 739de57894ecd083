package com.zenravel.client.android.mobyk.object.action.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.plugin.context.IContextContainer;

import java.util.List;
import java.util.Map;

/**
 * In SimpleEventHandler, the first argument of registerEvent and unRegisterEvent is combined with
 * the target into the event id. Publishing also reaches every child handler.
 */
public interface IEventHandler {
	
	/**
	 * Register a custom script for a complex event
	 * 
	 * @param eventId
	 * @param target
	 * @param script
	 */
	void registerEvent(String eventId, ISubscriber target, List<MacroScriptVo> script);

	/**
	 * Remove a custom script for a complex event
	 * 
	 * @param eventId
	 * @param target
	 */
	void unRegisterEvent(String eventId, ISubscriber target);

	
	/**
	 *  Publish a event
	 *  
	 * @param context
	 * @param e
	 * @param data
	 */
	void publish(IMobyContext context, Event e, Map<String, Object> data);
	
	
	/**
	 *  Publish a event
	 *  
	 * @param context
	 * @param e
	 * @param data
	 * @param contextContainer
	 */
	void publish(IMobyContext context, Event e, Map<String, Object> data, IContextContainer contextContainer);
	

	/**
	 * Add event handler
	 * 
	 * @param handler
	 */
	void addHandler(IEventHandler handler);

	/**
	 * Remove event handler
	 * 
	 * @param handler
	 */

	void removeHandler(IEventHandler handler);
}
