/*
 * Holds only the string keys that name beacon event parameters: uuid, major, minor, distance,
 * proximity and index; the class is marked deprecated.
 */
package com.zenravel.client.android.mobyk.object;

@Deprecated
public class BeaconEvent {

    public static final String EVENT_PARAMS_BEACON_UUID = "beacon-uuid";
    public static final String EVENT_PARAMS_BEACON_MAJOR = "beacon-major";
    public static final String EVENT_PARAMS_BEACON_MINOR = "beacon-minor";
    public static final String EVENT_PARAMS_BEACON_DISTANCE = "beacon-distance";
    public static final String EVENT_PARAMS_BEACON_PROXIMITY = "beacon-proximity";
    public static final String EVENT_PARAMS_BEACON_INDEX = "beacon-index";
}
