/*
 * A HomeSection whose body JSON array Gson turns into a list of PromotionalGame entries.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.mbv_commerce_plugin.base.entity.IPromotionalGameHomeSection;

import java.util.List;

public class PromotionalGameHomeSection extends HomeSection implements IPromotionalGameHomeSection {

    /**
     * Stays null if the JSON has no body key.
     */
    @SerializedName("body")
    private List<PromotionalGame> mBody;

    public List<PromotionalGame> getBody() {
        return mBody;
    }

    public void setBody(List<PromotionalGame> body) {
        this.mBody = body;
    }

}
