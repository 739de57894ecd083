package com.zenravel.client.android.mobyk.utils;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * Coordinates given as "latitude,longitude" strings.
 */
public class GeoUtils {

    private static final String FORMAT_DISTANCE_MILES = "distance_miles";
    private static final float METERS_BY_MILE = 1609.344f;

    public static LatLng getLatLng(String latLng) {
        if (latLng == null) {
            return null;
        }
        String[] parts = latLng.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            if (lat < -90 || lat > 90 || lng < -180 || lng > 180) {
                return null;
            }
            return new LatLng(lat, lng);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static boolean isValidCoordinate(String latLng) {
        return getLatLng(latLng) != null;
    }

    /**
     * @return the distance in meters, -1 if a point is unknown
     */
    public static float distanceBetween(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return -1;
        }
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }

    /**
     * @param format "distance" (km) or "distance_miles"
     * @return the distance between the location and the coordinate, "" if one is unknown
     */
    public static String formatLocation(String latLng, String format, Location location) {
        LatLng target = getLatLng(latLng);
        if (target == null || location == null) {
            return "";
        }
        float meters = distanceBetween(new LatLng(location.getLatitude(), location.getLongitude()), target);
        if (FORMAT_DISTANCE_MILES.equals(format)) {
            return String.format(Locale.getDefault(), "%.1f mi", meters / METERS_BY_MILE);
        }
        return String.format(Locale.getDefault(), "%.1f km", meters / 1000f);
    }
}
