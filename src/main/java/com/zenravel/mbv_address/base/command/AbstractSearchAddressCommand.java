/*
 * Holds the inputs and result slots of a text address search, with each field bound to an
 * instruction key by its annotation. The subclass reads the getters to build its requests, picks a
 * provider from the Google flag, and writes the addresses list and the first match through the
 * setters.
 */
package com.zenravel.mbv_address.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_address.entity.Address;

import java.util.List;

public abstract class AbstractSearchAddressCommand extends SimpleDataInstruction {

    /**
     * The subclass returns an empty result, and sends no request, when this is null or shorter
     * than three characters.
     */
    @SimpleInstruction.Parameter(key = "terms")
    private String mTerms;

    @SimpleInstruction.Parameter(key = "autocomplete")
    private Boolean mAutocomplete;

    @SimpleInstruction.Parameter(key = "latlon")
    private String mLatlon;

    /**
     * Kept as a string and copied as-is onto the text request when non-empty.
     */
    @SimpleInstruction.Parameter(key = "limit")
    private String mLimit;

    /**
     * A null value counts as false, which selects the non-Google text search.
     */
    @SimpleInstruction.Parameter(key = "use_google_place_api")
    private Boolean mUseGooglePlaceApi;

    public String getTerms() {
        return mTerms;
    }

    public Boolean getAutocomplete() {
        return mAutocomplete;
    }

    public String getLatlon() {
        return mLatlon;
    }

    public String getLimit() {
        return mLimit;
    }

    public Boolean getUseGooglePlaceApi() {
        return mUseGooglePlaceApi;
    }

    @SimpleInstruction.Result(key = "addresses")
    private List<Address> mResultAddresses;

    /**
     * Set to the first element of the addresses list, and left untouched when the list is empty.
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
