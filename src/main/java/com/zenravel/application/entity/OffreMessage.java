/*
 * Wraps a single message string in an entity so it can be passed wherever a SimpleEntity is
 * expected; the message starts null.
 */
package com.zenravel.application.entity;

import com.zenravel.application.base.entity.IOffreMessage;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public class OffreMessage extends SimpleEntity implements IOffreMessage {

    private String mMessage;

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public void setMessage(String message) {
        mMessage = message;
    }
}
