/*
 * Gson-mapped booking entry holding a title and two separate URL fields, one filled from JSON and
 * one only through its setter.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IBooking;

public class Booking extends SimpleEntity implements IBooking {

    @SerializedName("title")
    private String mTitle;
    private String mUrl;
    @SerializedName("url")
    private String mUrlString;

    public Booking() {
    }

    /**
     * Prefers the url string over the title: when url holds any non-empty text, that text is
     * returned, and a null or empty url falls back to the stored title.
     */
    @Override
    public String getTitle() {
        if(getUrlString() != null && !getUrlString().isEmpty()){
            return getUrlString();
        }
        return mTitle;
    }

    @Override
    public void setTitle(String title) {
        this.mTitle = title;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void setUrl(String url) {
        this.mUrl = url;
    }

    @Override
    public String getUrlString() {
        return mUrlString;
    }

    @Override
    public void setUrlString(String urlString) {
        this.mUrlString = urlString;
    }
}
