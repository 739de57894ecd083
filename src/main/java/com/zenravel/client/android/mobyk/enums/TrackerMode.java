/*
 * Two-value tracker mode enum, DEV and PROD, with no fields.
 */
package com.zenravel.client.android.mobyk.enums;

public enum TrackerMode {
    DEV, PROD;

}
