/*
 * Names the two host kinds, SCHEME and HTTP.
 */
package com.zenravel.client.android.mobyk.object.endpoint;

public enum HostType {
    SCHEME, HTTP
}
