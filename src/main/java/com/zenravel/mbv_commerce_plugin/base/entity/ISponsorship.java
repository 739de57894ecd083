/*
 * Declares the accessors of a sponsorship entity: two Discount values under proposerdiscount and
 * sponsoreddiscount, plus a deeplink string and a referral code string. Each pair is bound to a
 * single lowercase alias key.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.Discount;

public interface ISponsorship extends IEntity {

    /**
     * Both Discount accessors share the same type and differ only in their alias strings, so the
     * alias, not the type, tells the proposer's discount from the sponsored one.
     */
    @SimpleEntity.Alias(alias = "proposerdiscount", type = SimpleEntity.MethodType.GET)
    Discount getProposerdiscount();

    @SimpleEntity.Alias(alias = "proposerdiscount", type = SimpleEntity.MethodType.SET)
    void setProposerdiscount(Discount proposerdiscount);

    @SimpleEntity.Alias(alias = "sponsoreddiscount", type = SimpleEntity.MethodType.GET)
    Discount getSponsoreddiscount();

    @SimpleEntity.Alias(alias = "sponsoreddiscount", type = SimpleEntity.MethodType.SET)
    void setSponsoreddiscount(Discount sponsoreddiscount);

    @SimpleEntity.Alias(alias = "deeplink", type = SimpleEntity.MethodType.GET)
    String getDeeplink();

    @SimpleEntity.Alias(alias = "deeplink", type = SimpleEntity.MethodType.SET)
    void setDeeplink(String deeplink);

    /**
     * The Java name keeps the alias's lowercase run-together form, referralcode, instead of camel
     * case.
     */
    @SimpleEntity.Alias(alias = "referralcode", type = SimpleEntity.MethodType.GET)
    String getReferralcode();

    @SimpleEntity.Alias(alias = "referralcode", type = SimpleEntity.MethodType.SET)
    void setReferralcode(String referralcode);
}
