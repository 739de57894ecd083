/*
 * Pairs a display label with a numeric quantity, and takes its uid from the quantity alone, so
 * instances with equal quantities share a uid.
 */
package com.zenravel.application.entity;

import com.zenravel.application.base.entity.IBookingQuantity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public class BookingQuantity extends SimpleEntity implements IBookingQuantity {

    private String  mLabel;
    private Double  mQuantity;

    @Override
    public String getLabel() { return this.mLabel; }

    @Override
    public void setLabel(String label) { this.mLabel = label; }

    @Override
    public Double getQuantity() { return this.mQuantity ; }

    @Override
    public void setQuantity(Double quantity) { this.mQuantity = quantity; }

    /**
     * The quantity must be set first, because a null mQuantity is unboxed here and throws
     * NullPointerException; a quantity of 2.0 yields the uid "2.0".
     */
    @Override
    public String getUid() { return Double.toString( this.mQuantity ); }

}
