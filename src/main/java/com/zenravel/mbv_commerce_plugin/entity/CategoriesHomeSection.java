/*
 * Home section whose JSON "body" array is read by Gson into a list of taxonomies, exposed through
 * the interface getter and setter.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.mbv_commerce_plugin.base.entity.ICategoriesHomeSection;

import java.util.List;

public class CategoriesHomeSection extends HomeSection implements ICategoriesHomeSection {

    @SerializedName("body")
    private List<Taxonomy> mBody;


    @Override
    public List<Taxonomy> getBody() {
        return mBody;
    }

    @Override
    public void setBody(List<Taxonomy> taxonomy) {
        mBody = taxonomy;
    }
}
