package com.zenravel.client.android.mobyk.enums;

/**
 * Travel mode of the Google Directions API ("mode" parameter).
 */
public enum TravelMode {
    DRIVING("driving");

    private final String value;

    private TravelMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
