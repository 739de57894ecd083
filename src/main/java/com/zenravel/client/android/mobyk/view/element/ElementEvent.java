/*
 * Event raised by an element view, carrying the view's ElementVo as payload and keeping the
 * sending view itself.
 */
package com.zenravel.client.android.mobyk.view.element;

import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;

public class ElementEvent extends Event {

    private ElementViewInterface sender;

    @Deprecated
    public ElementEvent(EventTypeEnum type, ElementViewInterface sender) {
        // Both constructors read the element from the sender first, so a null sender throws
        // NullPointerException.
        super(type.getValue(), sender.getElementVo());
        this.sender = sender;
    }

    public ElementEvent(String type, ElementViewInterface sender) {
        super(type, sender.getElementVo());
        this.sender = sender;
    }

    public ElementViewInterface getSender() {
        return sender;
    }


}
