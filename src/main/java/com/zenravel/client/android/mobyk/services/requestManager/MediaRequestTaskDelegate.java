/*
 * Receives either the downloaded bitmap or the HTTP status, keyed by request URL.
 */
package com.zenravel.client.android.mobyk.services.requestManager;

import android.graphics.Bitmap;

public interface MediaRequestTaskDelegate {
    void receiveResult(String url, Bitmap bitmap);

    void receiveError(String url, int statusCode);
}
