/*
 * Describes a named term with a tid, a vocabulary string and a weight, each bound to its alias by
 * an annotated getter and setter.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public interface IVocabulary extends IEntity {
    @SimpleEntity.Alias(alias = "name", type = SimpleEntity.MethodType.GET)
    public String getName();


    @SimpleEntity.Alias(alias = "name", type = SimpleEntity.MethodType.SET)
    public void setName(String mname);


    /**
     * Unlike in ITaxonomy, tid here carries no Uid marker, so none of these fields is flagged as
     * the identifier.
     */
    @SimpleEntity.Alias(alias = "tid", type = SimpleEntity.MethodType.GET)
    public String getTid();


    @SimpleEntity.Alias(alias = "tid", type = SimpleEntity.MethodType.SET)
    public void setTid(String mtid);


    @SimpleEntity.Alias(alias = "vocabulary", type = SimpleEntity.MethodType.GET)
    public String getVocabulary();


    @SimpleEntity.Alias(alias = "vocabulary", type = SimpleEntity.MethodType.SET)
    public void setVocabulary(String mvocabulary);


    /**
     * weight is a boxed Double and can be null, so unboxing it needs a check first.
     */
    @SimpleEntity.Alias(alias = "weight", type = SimpleEntity.MethodType.GET)
    public Double getWeight();


    @SimpleEntity.Alias(alias = "weight", type = SimpleEntity.MethodType.SET)
    public void setWeight(Double mweight);

}
