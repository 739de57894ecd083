/*
 * Single callback through which an implementer receives a boolean broadcast result.
 */
package com.zenravel.client.android.mobyk.services.mobyts;

public interface IBroadcastResult {
    void setBroadcastResult(boolean broadcastResult);
}
