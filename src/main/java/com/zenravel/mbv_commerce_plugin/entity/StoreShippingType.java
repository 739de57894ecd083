/*
 * Describes one shipping type with an fb key, a label and an id. Gson can fill it from a JSON
 * object, or the map constructor can build it. The two paths use different key names for the fb
 * key: Gson reads fbKey and the constructor reads fb_key.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IStoreShippingType;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;

import java.util.HashMap;

public class StoreShippingType extends SimpleEntity implements IStoreShippingType {

    @SerializedName("fbKey")
    private String mFbkey;

    @SerializedName("label")
    private String mLabel;

    @SerializedName("id")
    private String mId;

    public String getFbkey() {
        return mFbkey;
    }

    public void setFbkey(String fbkey) {
        this.mFbkey = fbkey;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        this.mLabel = label;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }


    /**
     * Checks fb_key, id and label in that order and throws an FMException of type MISSING_DATA at
     * the first absent key. A key that is present with a null value is accepted and leaves the
     * field null. A value that is not a String fails the cast with a ClassCastException.
     */
    public StoreShippingType (HashMap<String,Object>map) throws FMException {
        if (map.containsKey("fb_key"))
            this.mFbkey = (String) map.get("fb_key");
        else throw new FMException("Missing fb_key",FMException.FMExceptionType.MISSING_DATA);
        if (map.containsKey("id"))
            this.mId = (String) map.get("id");
        else throw new FMException("Missing id",FMException.FMExceptionType.MISSING_DATA);
        if (map.containsKey("label"))
            this.mLabel = (String) map.get("label");
        else throw new FMException("Missing label",FMException.FMExceptionType.MISSING_DATA);
    }
}
