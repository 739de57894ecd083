/*
 * Holds the inputs and result slots of a reverse-geocoding instruction, with each field bound to
 * an instruction key by its annotation. A subclass reads the parameter getters in its execute
 * method and fills the two results through the setters before it reports success.
 */
package com.zenravel.mbv_address.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_address.entity.Address;

import java.util.List;

public abstract class AbstractSearchAddressByLatLonCommand extends SimpleDataInstruction {

    @SimpleInstruction.Parameter(key = "latitude")
    private String mLatitude;

    @SimpleInstruction.Parameter(key = "longitude")
    private String mLongitude;

    /**
     * A value such as "48.85,2.35". When it is non-empty, the subclass uses it instead of latitude
     * and longitude.
     */
    @SimpleInstruction.Parameter(key = "latlon")
    private String mLatlon;

    @SimpleInstruction.Parameter(key = "limit")
    private String mLimit;

    public String getLatitude() {
        return mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public String getLatlon() {
        return mLatlon;
    }

    public String getLimit() {
        return mLimit;
    }

    @SimpleInstruction.Result(key = "addresses")
    private List<Address> mResultAddresses;

    /**
     * The subclass sets this to the first element of the addresses result, and only when that list
     * is non-empty.
     */
    @SimpleInstruction.Result(key = "nearest_address")
    private Address mResultNearestAddress;

    public List<Address> getResultAddresses() {
        return mResultAddresses;
    }

    public void setResultAddresses(List<Address> resultAddresses) {
        mResultAddresses = resultAddresses;
    }

    public Address getResultNearestAddress() {
        return mResultNearestAddress;
    }

    public void setResultNearestAddress(Address resultNearestAddress) {
        mResultNearestAddress = resultNearestAddress;
    }
}
