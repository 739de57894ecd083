package com.zenravel.client.android.mobyk.services.requestManager;

import com.zenravel.client.android.mobyk.exception.RequestException;

public interface RequestTaskDelegate {
    void receiveResult(String requestName, Object result);

    void receiveError(RequestException e);
}
