package com.zenravel.client.android.mobyk.enums;

/**
 * Possible Source enum for tracking event
 */
public enum SourceTrackingType {
    /**
     * Source of a tracking event; there is no code, only the name or ordinal.
     */
    CONTENT, ELEMENT, ACTION, GLOBAL_ACTION
}
