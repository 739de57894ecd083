/*
 * Section options whose cache flag arrives as a number and is turned into a Boolean on read.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IHomeSectionOptions;

public class HomeSectionOptions extends SimpleEntity implements IHomeSectionOptions {

    @SerializedName("cache")
    private Double mCache;
    private Boolean mCacheBool;

    /**
     * Same rule as the header's enabled flag: true only when cache is exactly 1, false for null or
     * any other value, recomputed on each call.
     */
    public Boolean getCacheBool() {
        mCacheBool = false;
        if (getCache() != null && getCache() == 1) mCacheBool = true;
        return mCacheBool;
    }

    public void setCacheBool(Boolean mCacheBool) {
        this.mCacheBool = mCacheBool;
    }

    public Double getCache() {
        return mCache;
    }

    public void setCache(Double mCache) {
        this.mCache = mCache;
    }
}
