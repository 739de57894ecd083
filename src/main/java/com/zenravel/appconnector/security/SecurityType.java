/*
 * Lists the security schemes a rest connector can use and maps a settings string to one of them
 * without regard to case.
 */
package com.zenravel.appconnector.security;

/**
 * Security of a rest connector (protocol.rest.security).
 */
public enum SecurityType {
    NONE, DRUPAL, WSSE, AUTHORIZE;

    public static SecurityType is(String value) {
        for (SecurityType type : values()) {
            if (type.name().equalsIgnoreCase(value)) {
                return type;
            }
        }
        // An unknown or null value falls back to NONE, so "wsse" maps to WSSE and "basic" maps to
        // NONE.
        return NONE;
    }
}
