/*
 * Wraps a context instruction in an event and attaches a result map and the container that should
 * serve the request, passing the type and instruction on to the base event.
 */
package com.zenravel.plugin.context;

import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.action.instruction.context.ContextInstructionVo;

import java.util.Map;

/**
 * Context request event
 */
public class ContextEvent extends Event {

    /**
     * Package-visible with no getter in this class, so only code in this package can read the
     * result map.
     */
    Map<String, Object> result;
    IContextContainer scriptContextContainer;

    public ContextEvent(
            EventTypeEnum type,
            ContextInstructionVo context,
            Map<String, Object> result,
            IContextContainer scriptContextContainer
    ) {
        super(type, context);
        this.result = result;
        this.scriptContextContainer = scriptContextContainer;
    }

    public IContextContainer getScriptContextContainer() {
        return scriptContextContainer;
    }
}
