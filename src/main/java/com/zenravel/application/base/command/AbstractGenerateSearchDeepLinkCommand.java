/*
 * Base for an instruction that takes shipping type and address strings and declares one string
 * result, generated_link, which subclasses set after building the link.
 */
package com.zenravel.application.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

public abstract class AbstractGenerateSearchDeepLinkCommand extends SimpleDataInstruction {

    @SimpleInstruction.Parameter(key = "shipping_type")
    private String mShippingType;

    @SimpleInstruction.Parameter(key = "address")
    private String mAddress;

    /**
     * Null until setResultGeneratedLink is called; getResultGeneratedLink returns whatever value
     * was last set, unchanged.
     */
    @SimpleInstruction.Result(key = "generated_link")
    private String mResultGeneratedLink;

    public String getAddress() {
        return mAddress;
    }

    public String getShippingType() {
        return mShippingType;
    }

    public String getResultGeneratedLink() {
        return mResultGeneratedLink;
    }

    public void setResultGeneratedLink(String pResultGeneratedLink) {
        this.mResultGeneratedLink = pResultGeneratedLink;
    }

}
