/*
 * Base for an instruction that takes a ProfileAddress input and exposes an Address result under
 * the key address; the conversion itself is left to subclasses, which call setResultAddress.
 */
package com.zenravel.application.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_address.entity.Address;
import com.zenravel.mbv_commerce_plugin.entity.ProfileAddress;

public abstract class AbstractConvertProfileAddressCommand extends SimpleDataInstruction {

    @SimpleInstruction.Parameter(key = "profile_address")
    private ProfileAddress mProfileAddress;

    /**
     * Output slot, null by default; its result key differs from the input key profile_address.
     */
    @SimpleInstruction.Result(key = "address")
    private Address mResultAddress;

    public ProfileAddress getProfileAddress() {
        return mProfileAddress;
    }

    public Address getResultAddress() {
        return mResultAddress;
    }

    public void setResultAddress(Address pResultAddress) {
        this.mResultAddress = pResultAddress;
    }

}
