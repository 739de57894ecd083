/*
 * Entity contract for account data: a nested InviterDesAmisData entity, flags for whether
 * discounts and sponsorship are available, and a parrainage label, each with GET and SET aliases.
 */
package com.zenravel.application.base.entity;

import com.zenravel.application.entity.InviterDesAmisData;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public interface IMonCompteData extends IEntity {

    /**
     * The nested entity is typed as the concrete InviterDesAmisData class and not as the
     * IInviterDesAmisData interface.
     */
    @SimpleEntity.Alias(alias = "inviter_des_amis_data",type = SimpleEntity.MethodType.GET)
    InviterDesAmisData getInviterDesAmisData();

    /**
     * Both availability flags are boxed Boolean values, which can be null, and using a null one in
     * a condition throws NullPointerException on unboxing.
     */
    @SimpleEntity.Alias(alias = "discounts_available",type = SimpleEntity.MethodType.GET)
    Boolean getDiscountsAvailable();

    @SimpleEntity.Alias(alias = "sponsorship_available",type = SimpleEntity.MethodType.GET)
    Boolean getSponsorshipAvailable();

    @SimpleEntity.Alias(alias = "parrainage_label",type = SimpleEntity.MethodType.GET)
    String getParrainageLabel();

    // Setters

    @SimpleEntity.Alias(alias = "inviter_des_amis_data",type = SimpleEntity.MethodType.SET)
    void setInviterDesAmisData(InviterDesAmisData p);

    @SimpleEntity.Alias(alias = "discounts_available",type = SimpleEntity.MethodType.SET)
    void setDiscountsAvailable(Boolean p);

    @SimpleEntity.Alias(alias = "sponsorship_available",type = SimpleEntity.MethodType.SET)
    void setSponsorshipAvailable(Boolean p);

    @SimpleEntity.Alias(alias = "parrainage_label",type = SimpleEntity.MethodType.SET)
    void setParrainageLabel(String p);

}
