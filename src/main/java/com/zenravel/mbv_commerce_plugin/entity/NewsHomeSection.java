/*
 * Home section whose body is a list of News items bound from the "body" key; type, header, footer
 * and options come from HomeSection.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.mbv_commerce_plugin.base.entity.INewsHomeSection;

import java.util.List;

public class NewsHomeSection extends HomeSection implements INewsHomeSection {

    @SerializedName("body")
    private List<News> mBody;

    public List<News> getBody() {
        return mBody;
    }

    public void setBody(List<News> mBody) {
        this.mBody = mBody;
    }
}
