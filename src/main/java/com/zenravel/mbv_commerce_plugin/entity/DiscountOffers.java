/*
 * Holds the list of global offers and derives a promoted offer from it.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IDiscountOffers;

import java.util.List;

public class DiscountOffers extends SimpleEntity implements IDiscountOffers {



    @SerializedName("global")
    private List<DiscountOffer> mGlobal;

    private DiscountOffer mPromotedglobaloffer;

    @Override
    public List<DiscountOffer> getGlobal() {
        return mGlobal;
    }

    @Override
    public void setGlobal(List<DiscountOffer> global) {
        this.mGlobal = global;
    }

    /**
     * The first global offer replaces the stored promoted offer whenever the list is non-empty, so
     * a value set through setPromotedglobaloffer is returned only while the list is null or empty.
     */
    @Override
    public DiscountOffer getPromotedglobaloffer() {


        if(mGlobal != null && mGlobal.size() > 0)
            mPromotedglobaloffer = mGlobal.get(0);

        return mPromotedglobaloffer;
    }


    @Override
    public void setPromotedglobaloffer(DiscountOffer mPromotedglobaloffer) {
        this.mPromotedglobaloffer = mPromotedglobaloffer;
    }
}
