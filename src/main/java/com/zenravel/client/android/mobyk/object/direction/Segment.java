package com.zenravel.client.android.mobyk.object.direction;

import com.google.android.gms.maps.model.LatLng;

/**
 * Class reprensenting an elements of a road
 */
public class Segment {

    /**
     * Named start, but read and written through startPoint and setPoint.
     */
    private LatLng start ;
    private String instruction;
    /**
     * Length and distance are set independently; nothing here keeps one consistent with the other,
     * and both stay 0 until set.
     */
    private int length;
    private double distance ;

	/**
     * setter for road indications
     * @param pInstruction road indications
     */
    public void setInstruction(String pInstruction) {
        instruction = pInstruction;
    }

    /**
     * getter for road indications
     * @return road indications
     */
    public String getInstruction() {
        return instruction;
    }

    /**
     * setter for coordinate of road segment
     * @param pPoint coordinate of road segment
     */
    public void setPoint(LatLng pPoint) {
        start = pPoint;
    }

    /**
     * getter for coordinate of road segment
     * @return road segment point
     */
    public LatLng startPoint() {
        return start ;
    }

    /**
     * Create copy of a segment object
     * @return copy of the segment object
     */
    public Segment copy() {
        // Shallow copy: the LatLng and instruction String are shared, not cloned. Both types are
        // immutable, so setters on either segment never change the other.
        Segment lCopy = new Segment();
        lCopy.start = start ;
        lCopy.instruction = instruction ;
        lCopy.length = length ;
        lCopy.distance = distance ;
        return lCopy ;
    }

	/**
     * Set road segment length
     * @param pLength road segment length
     */
    public void setLength(int pLength) {
        length = pLength;
    }

    /**
     * Get road segment length
     * @return road segment length
     */
    public int getLength() {
        return length;
    }

	/**
     * Set road segment distance
     * @param pDistance road segment distance
     */
    public void setDistance(double pDistance) {
        distance = pDistance;
    }

    /**
     * Get road segment distance
     * @return the distance
     */
    public double getDistance() {
        return distance;
    }
}
