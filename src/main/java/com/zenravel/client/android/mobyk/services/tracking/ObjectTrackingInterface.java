/*
 * Upload cycle for tracking stores: check pending data, take payload, confirm success.
 */
package com.zenravel.client.android.mobyk.services.tracking;

public interface ObjectTrackingInterface {

     boolean trackerIsWaitingToSend();

     Object getObjet();

    Object getShortObject();

    void trackerReceiveSucess();
}
