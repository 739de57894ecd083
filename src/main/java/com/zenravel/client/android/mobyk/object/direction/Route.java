package com.zenravel.client.android.mobyk.object.direction;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Route returned by the Google Directions API: its bounds, texts, points and segments.
 */
public class Route {

    /**
     * The two corners of the bounding box are always set together by setLatLgnBounds.
     */
    private LatLng northeast;
    private LatLng southwest;
    private String startAddressText;
    private String endAddressText;
    private String name;
    private String copyright;
    private String durationText;
    private String distanceText;
    private String warning;
    private int length;
    /**
     * Both lists are final and created empty, so the add methods never meet null and getPoints
     * never returns null.
     */
    private final List<LatLng> points = new ArrayList<LatLng>();
    private final List<Segment> segments = new ArrayList<Segment>();

    public void setLatLgnBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    public void setStartAddressText(String startAddressText) {
        this.startAddressText = startAddressText;
    }

    public void setEndAddressText(String endAddressText) {
        this.endAddressText = endAddressText;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }

    public void setDistanceText(String distanceText) {
        this.distanceText = distanceText;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void addPoints(List<LatLng> points) {
        // addAll appends, so repeated calls build up the points in call order; a null list throws
        // NullPointerException.
        this.points.addAll(points);
    }

    public void addSegment(Segment segment) {
        segments.add(segment);
    }

    public List<LatLng> getPoints() {
        // The live list is returned, so any change a caller makes to it changes the route.
        return points;
    }
}
