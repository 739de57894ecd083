/*
 * Holds a vocabulary entry's tid, name, vocabulary label and weight as plain mutable properties.
 * Nothing is parsed or validated, and each getter returns exactly what its setter last stored.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IVocabulary;

public class Vocabulary extends SimpleEntity implements IVocabulary {

    private String mTid;
    private String mName;
    private String mVocabulary;
    /**
     * Boxed, so an unset weight reads back as null rather than zero.
     */
    private Double mWeight;

    /**
     * Leaves every field null, weight included, until the setters fill them.
     */
    public Vocabulary() {
    }

    @Override
    public String getName() {
        return this.mName;
    }

    @Override
    public void setName(String name) {
        this.mName = name;
    }

    @Override
    public String getTid() {
        return this.mTid;
    }

    @Override
    public void setTid(String tid) {
        this.mTid = tid;
    }

    @Override
    public String getVocabulary() {
        return this.mVocabulary;
    }

    @Override
    public void setVocabulary(String vocabulary) {
        this.mVocabulary = vocabulary;
    }

    @Override
    public Double getWeight() {
        return this.mWeight;
    }

    @Override
    public void setWeight(Double weight) {
        this.mWeight = weight;
    }
}
