/*
 * Event for an action that also carries a script context container for its handler. The event type
 * enum is passed to the base Event as its value rather than as the enum itself.
 */
package com.zenravel.client.android.mobyk.services.action;

import com.zenravel.client.android.mobyk.object.action.ActionVo;
import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.plugin.context.IContextContainer;

public class ActionEvent extends Event {
    IContextContainer scriptContextContainer;

    public ActionEvent(EventTypeEnum instruction, ActionVo actionVo, IContextContainer scriptContextContainer) {
        super(instruction.getValue(), actionVo);
        this.scriptContextContainer = scriptContextContainer;
    }

    public IContextContainer getScriptContextContainer() {
        return scriptContextContainer;
    }
}
