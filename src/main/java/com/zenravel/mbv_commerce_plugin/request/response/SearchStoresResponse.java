/*
 * Gson target for a store search: the store list from "results", a "total" count and the "facets"
 * block. The nested Facets and Facet classes turn the tag and food-type facets into plain name
 * lists.
 */
package com.zenravel.mbv_commerce_plugin.request.response;

import com.google.gson.annotations.SerializedName;
import com.zenravel.mbv_commerce_plugin.entity.Category;
import com.zenravel.mbv_commerce_plugin.entity.Store;

import java.util.ArrayList;
import java.util.List;

public class SearchStoresResponse {

    @SerializedName("results")
    ArrayList<Store> stores;

    /**
     * When "total" is absent, it keeps the int default of 0.
     */
    @SerializedName("total")
    int total;

    @SerializedName("facets")
    Facets mFacets;

    public Facets getFacets() {
        return mFacets;
    }

    public ArrayList<Store> getStores() {
        return stores;
    }

    public int getTotal() {
        return total;
    }

    public static class Facets {
        @SerializedName("tags")
        Facet mTags;

        @SerializedName("food_types")
        Facet mFoodType;

        public Facet getTags() {
            return mTags;
        }

        /**
         * Gives the names of the tag facet values, in order. A null facet or value list gives an
         * empty list, never null. For example, values named "Vegan" and "Halal" give ["Vegan",
         * "Halal"].
         */
        public List<String> getTagsArrayString() {
            List<String> ret = new ArrayList<>();

            if (mTags != null && mTags.getValues() != null) {
                for (Category category : mTags.getValues()) {
                    ret.add(category.getName());
                }
            }
            return ret;
        }

        public Facet getFoodType() {
            return mFoodType;
        }

        /**
         * Works like getTagsArrayString but on "food_types". It returns an empty list when that
         * facet or its values are missing.
         */
        public List<String> getFoodTypeArrayString() {
            List<String> ret = new ArrayList<>();

            if (mFoodType != null && mFoodType.getValues() != null) {
                for (Category category : mFoodType.getValues()) {
                    ret.add(category.getName());
                }
            }

            return ret;
        }
    }

    /**
     * Holds one facet: a display label and its values, which are read as Category objects.
     */
    public static class Facet {
        @SerializedName("label")
        private String mLabel;

        @SerializedName("values")
        private List<Category> mValues;

        public String getLabel() {
            return mLabel;
        }

        public List<Category> getValues() {
            return mValues;
        }
    }
}
