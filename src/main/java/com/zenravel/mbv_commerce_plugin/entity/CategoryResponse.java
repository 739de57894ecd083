/*
 * Gson model for a category search response: the top-level "total" plus a nested "result" object
 * whose "label" and "values" supply the label and the category list. The label and value getters
 * read through the nested object and return null when it is absent. The address is set only
 * through its setter.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.ICategoryResponse;

import java.util.ArrayList;
import java.util.List;

public class CategoryResponse extends SimpleEntity implements ICategoryResponse
{
    @SerializedName("total")
    private Double mTotal;
    @SerializedName("result")
    private SearchCategoriesResultResponse mResult;

    private String mAddress;

    @Override
    public void setLabel(String label) {

    }

    @Override
    public String getLabel() {
        if (mResult!= null){
            return mResult.label;
        }
        return null;
    }

    @Override
    public String getAddress() {
        return mAddress;
    }

    @Override
    public void setAddress(String address) {
        mAddress = address;
    }

    @Override
    public void setValues(List<Category> values) {

    }

    @Override
    public List<Category> getValues() {
        // Returns the nested list itself, so callers that change it change the response.
        if (mResult!= null){
            return mResult.getTaxonomyList();
        }
        return null;
    }

    @Override
    public Double getTotal()
    {
        return mTotal;
    }

    @Override
    public void setTotal(Double total)
    {
        mTotal = total;
    }

    /**
     * Mirrors the JSON "result" object. Gson fills label and mTaxonomyList from its "label" and
     * "values" keys.
     */
    class SearchCategoriesResultResponse {
        @SerializedName("label")
        String label;
        @SerializedName("values")
        ArrayList<Category> mTaxonomyList;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public ArrayList<Category> getTaxonomyList() {
            return mTaxonomyList;
        }

        public void setTaxonomyList(ArrayList<Category> categories) {
            this.mTaxonomyList = categories;
        }
    }




}
