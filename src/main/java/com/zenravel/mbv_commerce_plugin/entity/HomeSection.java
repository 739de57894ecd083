/*
 * Base model for one section of a home screen feed, bound by Gson from the type, header, footer
 * and options keys; subclasses such as NewsHomeSection add a typed body. The type string is stored
 * as given, and nothing here maps it to a subclass.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IHomeSection;

public class HomeSection extends SimpleEntity implements IHomeSection {

    @SerializedName("type")
    private String mType;
    @SerializedName("header")
    private HomeSectionHeader mHeader;
    @SerializedName("footer")
    private HomeSectionFooter mFooter;
    @SerializedName("options")
    private HomeSectionOptions mOptions;

    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public HomeSectionHeader getHeader() {
        return mHeader;
    }

    public void setHeader(HomeSectionHeader mHeader) {
        this.mHeader = mHeader;
    }

    public HomeSectionFooter getFooter() {
        return mFooter;
    }

    public void setFooter(HomeSectionFooter mFooter) {
        this.mFooter = mFooter;
    }

    public HomeSectionOptions getOptions() {
        return mOptions;
    }

    public void setOptions(HomeSectionOptions mOptions) {
        this.mOptions = mOptions;
    }
}
