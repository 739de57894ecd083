/*
 * Gathers account data: a label string, two Boolean availability flags, and a nested
 * InviterDesAmisData holding the invitation content. Setters store what they receive and getters
 * return it. The nested object is therefore shared with whoever passed it in rather than copied.
 */
package com.zenravel.application.entity;

import com.zenravel.application.base.entity.IMonCompteData;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public class MonCompteData extends SimpleEntity implements IMonCompteData {

    private String              mParrainageLabel;
    /**
     * Both flags are Boolean wrappers and stay null until set, so a caller testing them as boolean
     * values must guard against null.
     */
    private Boolean             mSponsorshipAvailable;
    private Boolean             mDiscountsAvailable;
    private InviterDesAmisData  mInviterDesAmisData;

    @Override
    public String getParrainageLabel() {
        return mParrainageLabel;
    }

    @Override
    public void setParrainageLabel(String parrainage_label) {
        this.mParrainageLabel = parrainage_label;
    }

    @Override
    public Boolean getSponsorshipAvailable() {
        return mSponsorshipAvailable;
    }

    @Override
    public void setSponsorshipAvailable(Boolean sponsorship_available) {
        this.mSponsorshipAvailable = sponsorship_available;
    }

    @Override
    public Boolean getDiscountsAvailable() {
        return mDiscountsAvailable;
    }

    @Override
    public void setDiscountsAvailable(Boolean discounts_available) {
        this.mDiscountsAvailable = discounts_available;
    }

    @Override
    public InviterDesAmisData getInviterDesAmisData() {
        return mInviterDesAmisData;
    }

    @Override
    public void setInviterDesAmisData(InviterDesAmisData inviter_des_amis_data) {
        this.mInviterDesAmisData = inviter_des_amis_data;
    }


}
