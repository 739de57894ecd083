/*
 * Builds request URLs for the Google Maps Directions web service and decodes encoded polyline
 * strings into lists of LatLng points.
 */
package com.zenravel.client.android.mobyk.utils;

import com.google.android.gms.maps.model.LatLng;
import com.zenravel.client.android.mobyk.enums.TravelMode;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Directions helper class.
 */
public class DirectionUtil {
    /**
     * setHost replaces this whole prefix, and "json?" is appended directly, so a replacement needs
     * its trailing slash.
     */
    private static String MAP_API_URL = "https://maps.googleapis.com/maps/api/directions/";

    public static void setHost(String host) {
        MAP_API_URL = host;
    }

    /**
     * Only points[0] and points[1] are read, and fewer than two throws
     * ArrayIndexOutOfBoundsException. With 1.5,2.5 to 3.0,4.0 and no sensor, the query is
     * origin=1.5,2.5&destination=3.0,4.0&sensor=false&mode= followed by the travel mode value.
     */
    public static URL buildRequestDirection(boolean sensor,
            TravelMode travelMode, LatLng... points) throws MalformedURLException {
        String origin = "origin=" + points[0].latitude + "," + points[0].longitude;
        String destination = "destination=" + points[1].latitude + "," + points[1].longitude;

        String result = origin + "&" + destination;
        result += "&" + (sensor ? "sensor=true" : "sensor=false");

        String mode = travelMode.getValue();
        return new URL(MAP_API_URL + "json?" + result + "&mode=" + mode);
    }


    /**
     * Each point is two signed deltas, latitude then longitude, added to running sums and divided
     * by 1e5. An empty string gives an empty list, and a string cut off mid-value throws
     * StringIndexOutOfBoundsException.
     */
    public static List<LatLng> decodePolyLine(String track) {
        int len = track.length();
        int index = 0;
        int lat = 0;
        int lng = 0;
        List<LatLng> list = new ArrayList<LatLng>();
        while (index < len) {
          int result = 0;
          int shift = 0;
          int b;
          do {
            // Each character minus 63 carries 5 data bits, lowest group first, and bit 0x20 marks
            // that another group follows.
            b = track.charAt(index++) - 63;
            result |= (b & 0x1f) << shift;
            shift += 5;
          } while (b >= 0x20);
          // The low bit is the sign. A single "@" gives 64-63 = 1, which is odd, so the delta is
          // ~0 = -1 and the latitude becomes -0.00001.
          lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

          result = 0;
          shift = 0;
          do {
            b = track.charAt(index++) - 63;
            result |= (b & 0x1f) << shift;
            shift += 5;
          } while (b >= 0x20);
          lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
          LatLng p = new LatLng((double) (lat / 1E5),(double) (lng / 1E5));
          list.add(p);
        }
        return list;
      }
}
