/*
 * Gson-mapped referral data: a referral code, a deeplink, and one discount each for the proposing
 * and the sponsored side. Exposed through plain getters and setters, with no checks or derived
 * values.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.ISponsorship;

public class Sponsorship extends SimpleEntity implements ISponsorship {

    @SerializedName(value="referral_code")
    private String mReferralcode;

    @SerializedName(value="deeplink")
    private String mDeeplink;

    /**
     * Both discounts stay null when their JSON keys are absent, so callers reading them need to
     * handle a missing discount.
     */
    @SerializedName(value="proposer_discount")
    private Discount mProposerdiscount;

    @SerializedName(value="sponsored_discount")
    private Discount mSponsoreddiscount;

    @Override
    public String getReferralcode() {
        return mReferralcode;
    }

    @Override
    public void setReferralcode(String referralcode) {
        this.mReferralcode = referralcode;
    }

    @Override
    public String getDeeplink() {
        return mDeeplink;
    }

    @Override
    public void setDeeplink(String deeplink) {
        this.mDeeplink = deeplink;
    }

    @Override
    public Discount getProposerdiscount() {
        return mProposerdiscount;
    }

    @Override
    public void setProposerdiscount(Discount proposerdiscount) {
        this.mProposerdiscount = proposerdiscount;
    }

    @Override
    public Discount getSponsoreddiscount() {
        return mSponsoreddiscount;
    }

    @Override
    public void setSponsoreddiscount(Discount sponsoreddiscount) {
        this.mSponsoreddiscount = sponsoreddiscount;
    }
}
