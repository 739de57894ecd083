/*
 * Wraps a single tag string. It has no JSON annotation; Store.getTags creates one for each entry
 * of the tags list.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IStoreTag;

public class StoreTag extends SimpleEntity implements IStoreTag {

    private String mTag;

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

}
