package com.zenravel.plugin.proxy;

/**
 * Event can be send on the bus intent. This interface is used as callback.
 */
public interface EventResponse {
    /**
     * Receives only the event name; no data accompanies it.
     */
    void receiveEvent(String event);
}
