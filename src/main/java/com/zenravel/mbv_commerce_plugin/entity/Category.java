/*
 * A taxonomy category with an optional count, read from the "count" key of a JSON object, a map or
 * Gson. The count is turned into a French display label with a singular or plural noun.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.mbv_commerce_plugin.base.entity.ICategory;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Category extends Taxonomy implements ICategory
{
    @SerializedName("count")
    private Double mCount;
    private String mCountLabel;

    public Category(String id, int sortOrder, int page, String term, String name, boolean active, boolean expanded, String mediaUrl, String image, String description) {
        super(id, sortOrder, page, term, name, active, expanded, mediaUrl, image, description);
    }
    
    /**
     * If "count" cannot be read as a double, the error is printed and the count stays null.
     */
    public Category(JSONObject categorySerialized) {
        super(categorySerialized);
        if (categorySerialized.has("count")){
            try {
                mCount = categorySerialized.getDouble("count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The map's "count" value must be a Double; any other type fails the cast.
     */
    public Category(HashMap<String, Object> categorySerialized) throws FMException {
        super(categorySerialized);
        if (categorySerialized.containsKey("count")){
            mCount = (Double) categorySerialized.get("count");
        }
    }

    @Override
    public Double getCount()
    {
        return mCount;
    }

    @Override
    public void setCount(Double count)
    {
        mCount = count;
    }

    /**
     * Example: a count of 1 gives "(1 restaurant)" and 3 gives "(3 restaurants)". A count of 1.5
     * shows as 1 but takes the plural because 1.5 > 1. A null or non-positive count returns
     * whatever label was set before, or null.
     */
    @Override
    public String getCountLabel() {
       if (getCount()!= null && getCount() > 0){
           mCountLabel = "(" + getCount().intValue() + " restaurant)";
           if (getCount() > 1){
               mCountLabel = "(" + getCount().intValue() + " restaurants)";
           }
       }
       return mCountLabel;
    }

    @Override
    public void setCountLabel(String countLabel) {
        mCountLabel = countLabel;
    }
}
