/*
 * Shipping type entity that can be built in two ways: by Gson from JSON keys, or by the
 * constructor from a loosely typed HashMap. In the constructor path, nested store and condition
 * maps become StoreShippingType and ShippingTypeConditions objects. A static loader and an
 * instance saver round-trip the whole object as a Gson JSON string in the default
 * SharedPreferences, under a key the caller supplies, so both calls must use the same key.
 * Equality and hashing use only the key. Two instances with the same key but different labels or
 * stores therefore count as one in sets and maps.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.client.android.mobyk.utils.ObjectConverterUtils;
import com.zenravel.mbv_commerce_plugin.base.entity.IShippingType;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class ShippingType extends SimpleEntity implements IShippingType {



    @SerializedName("key") private String mKey;

    @SerializedName("label") private String mLabel;

    @SerializedName("stores") private List<StoreShippingType> mStores;

    /**
     * Package-private with no default value; getRank reports 0 while this is null.
     */
    @SerializedName("ranking") Double mRank;
    @SerializedName("description") private String mDescription;
    @SerializedName("image") private String mImage;
    @SerializedName("conditions") private ShippingTypeConditions mConditions;

    /**
     * Not annotated, so server JSON keyed "image" does not fill it. The map constructor copies
     * image into it, and Gson writes and reads it under its field name when the object is saved to
     * preferences.
     */
    private String mImageUrl;

    public static ShippingType getSavedShppingType(Context context,String lastShppingTypeKeyUsed) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // The empty default is used when nothing was saved under the key. Gson then returns null
        // instead of an instance, so callers must handle a null result.
        String strObj = preferences.getString(lastShppingTypeKeyUsed,"");
        ShippingType shippingType = (new Gson()).fromJson(strObj,ShippingType.class);
        return shippingType;
    }


    public void saveInSharedPreferences(Context context,String lastShppingTypeKeyUsed) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // Gson serializes every non-transient field, including the nested stores and conditions,
        // so getSavedShppingType restores them.
        String strObj = (new Gson()).toJson(this);
        editor.putString(lastShppingTypeKeyUsed, strObj);
        // apply writes to disk asynchronously, while the in-memory preferences already hold the
        // new string for an immediate read.
        editor.apply();
    }

    @Override
    public ShippingTypeConditions getConditions() {
        return mConditions;
    }

    @Override
    public void setConditions(ShippingTypeConditions conditions) {
        this.mConditions = conditions;
    }

    @Override public String getKey()
    {
        return mKey;
    }

    @Override public void setKey(String key)
    {
        this.mKey = key;
    }

    @Override public String getLabel()
    {
        return mLabel;
    }

    @Override public void setLabel(String label)
    {
        this.mLabel = label;
    }

    @Override public List<StoreShippingType> getStores()
    {
        return mStores;
    }

    @Override public void setStores(List<StoreShippingType> stores)
    {
        mStores = stores;
    }


    @Override
    public Double getRank() {
        // A missing ranking key leaves mRank null, and it is reported as 0, so callers comparing
        // ranks never receive null.
        if(mRank!=null)
        {
            return mRank;
        }
        else return 0d;
    }

    @Override
    public void setRank(Double rank) {
        this.mRank = rank;
    }

    @Override
    public String getDescription() {
        return mDescription;
    }

    @Override
    public void setDescription(String description) {
        this.mDescription = description;
    }

    @Override
    public String getImage() {
        return mImage;
    }

    @Override
    public void setImage(String image) {
        this.mImage = image;
    }


    @Override
    public String getImageUrl() {
        return mImageUrl;
    }

    @Override
    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    /**
     * Builds the object from a parsed map and throws FMException of type MISSING_DATA when label
     * is absent; every other key is optional. Values are cast directly, so a non-String label or a
     * non-map store entry raises ClassCastException.
     */
    public ShippingType(String key, HashMap<String, Object> info) throws FMException
    {
        mKey = key;
        if (info.containsKey("label"))
        {
            mLabel = (String)info.get("label");
        }
        else throw new FMException("Missing Label", FMException.FMExceptionType.MISSING_DATA);
        if(info.containsKey("ranking"))
        {
            // Converted through ObjectConverterUtils instead of a direct cast to Double.
            mRank = ObjectConverterUtils.castToDoubleValue(info.get("ranking"));
        }

        if(info.containsKey("description"))
        {
            mDescription = (String)info.get("description");
        }


        if(info.containsKey("image"))
        {
            mImage = (String)info.get("image");
            // The same image value seeds both fields, so getImageUrl matches getImage for
            // instances built from a map.
            mImageUrl = (String)info.get("image");
        }

        // Starts empty, so mStores is never null after this constructor, even without a stores
        // key.
        List<StoreShippingType> shippingTypes = new ArrayList<>();
        if (info.containsKey("stores"))
        {
            for (Object storeShipping : (List<Object>)info.get("stores"))
            {
                // Each element must be a HashMap, which the StoreShippingType constructor parses.
                StoreShippingType storeShippingType = new StoreShippingType((HashMap<String, Object>)storeShipping);
                shippingTypes.add(storeShippingType);
            }
        }
        if(info.containsKey("conditions"))
        {
            HashMap<String,Object> condHashMap = (HashMap<String, Object>) info.get("conditions");
            mConditions = new ShippingTypeConditions(condHashMap);

        }
        mStores = shippingTypes;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ShippingType type = (ShippingType) o;
        // Only the key decides equality; label, rank and stores are ignored, which keeps this
        // consistent with hashCode.
        return mKey.equals(type.mKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mKey);
    }
}
