package com.zenravel.plugin.proxy;

/**
 * Command can be send on the bus intent. This interface is used as callback.
 */
public interface ReceiveCommandResponse {
    void receiveCommandResponse(String proxy, String command, Object data);
}
