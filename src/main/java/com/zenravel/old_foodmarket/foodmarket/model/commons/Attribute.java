/*
 * Holds one selectable attribute: its display settings (label, mobile view, merge flag, min, max,
 * weight, price-included flag, product header) and its values as ISupplement items. Either
 * constructor fills the settings and then the values. The JSONObject constructor is lenient and
 * leaves defaults when pieces are absent. The Map constructor throws FMException when required
 * settings are missing and hands value building to ComponentsFactory. Values are kept twice: a map
 * keyed by each item's ref, used by hasProduct, and a list in build order.
 */
package com.zenravel.old_foodmarket.foodmarket.model.commons;

import android.util.Log;

import com.zenravel.mbv_commerce_plugin.base.entity.ISupplement;
import com.zenravel.mbv_commerce_plugin.entity.Product;
import com.zenravel.mbv_commerce_plugin.entity.Taxonomy;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.database.IDatabaseManager;
import com.zenravel.old_foodmarket.foodmarket.utils.ComponentsFactory;
import com.zenravel.old_foodmarket.foodmarket.utils.ParserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Attribute {
    private static final String TAG = Attribute.class.getName();

    private String mLabel;
    private String mAttributeKey;
    private String mMobileView;
    private boolean mMerged;
    private long mMin;
    private long mMax;
    private long mWeight;
    private boolean mPriceIncluded;
    /**
     * Keyed by ISupplement.getRef(). In the JSON path, two values with the same ref leave one
     * entry here but two in mValuesArray.
     */
    private Map<String, ISupplement> mValues;
    private List<ISupplement> mValuesArray;
    private String mProductHeader;

    /**
     * A null object or missing "settings" returns early, so strings stay null, numbers 0, flags
     * false and both value collections null.
     */
    public Attribute(JSONObject jsonObject) {
        if(jsonObject == null)
        {
            Log.e(TAG, "Attribute: jsonObject null ...");
            return;
        }
        JSONObject settingsObj = jsonObject.optJSONObject("settings");
        if(settingsObj == null)
        {
            Log.e(TAG, "Attribute: settings null ...");
            return;
        }
        mLabel = settingsObj.optString("label");
        mMobileView = settingsObj.optString("mobile_view");

        mMerged = settingsObj.optBoolean("merged");
        // optInt yields 0 for a missing or non-numeric entry, and the int is widened into the long
        // field.
        mMin = settingsObj.optInt("min");
        mMax = settingsObj.optInt("max");
        mWeight = settingsObj.optLong("weight");
        mPriceIncluded = settingsObj.optBoolean("price_included");
        mProductHeader = settingsObj.optString("header_product");

        JSONObject valuesObj = jsonObject.optJSONObject("values");
        // Without a "values" object the map is set to empty, but the return comes before the list
        // is created.
        if(valuesObj == null)
        {
            Log.e(TAG, "Attribute: values null ...");
            mValues = new HashMap<>();
            return;
        }
        mValues = new HashMap<>();
        mValuesArray = new ArrayList<>();
        // The outer JSON key is not kept; each item is stored under its own ref, and entries that
        // are not objects are skipped.
        Iterator<String> keys = valuesObj.keys();
        while (keys.hasNext()) {
            JSONObject valueObj = valuesObj.optJSONObject(keys.next());
            if (valueObj != null) {
                // A "product_id" key selects Product, otherwise Taxonomy; e.g. {"product_id":5}
                // becomes a Product.
                ISupplement value = valueObj.has("product_id") ? new Product(valueObj) : new Taxonomy(valueObj);
                mValues.put(value.getRef(), value);
                mValuesArray.add(value);
            }
        }
    }
    /**
     * Strict path: "settings", "label" and "mobile_view" must be present, or FMException is
     * thrown. The settings value is cast to HashMap, so another Map type fails with
     * ClassCastException.
     */
    public Attribute(String attributeKey, Map<String, Object> objectMap, IDatabaseManager realm) throws FMException {
        mAttributeKey = attributeKey;

        if(!objectMap.containsKey("settings"))
            throw new FMException();
        HashMap<String, Object> settingsMap = (HashMap<String, Object>)objectMap.get("settings");

        if(!settingsMap.containsKey("label"))
            throw new FMException();
        mLabel = (String)settingsMap.get("label");

        if(!settingsMap.containsKey("mobile_view"))
            throw new FMException();
        mMobileView = (String)settingsMap.get("mobile_view");

        mMerged = ParserHelper.getBooleanNotNull(settingsMap, "merged");
        mMin = ParserHelper.getLongNotNull(settingsMap, "min");
        mMax = ParserHelper.getLongNotNull(settingsMap, "max");
        mWeight = ParserHelper.getLongNotNull(settingsMap, "weight");
        mPriceIncluded = ParserHelper.getBooleanNotNull(settingsMap, "price_included");

        // "header_product" is optional, so mProductHeader stays null when it is absent.
        if( settingsMap.containsKey("header_product"))mProductHeader = (String)settingsMap.get("header_product");

        // An absent "values" key gives an empty map and an empty list, not nulls.
        if(!objectMap.containsKey("values"))
        {
            mValues = new HashMap<>();
            mValuesArray = new ArrayList<>();
        }
        else
        {
            // "values" may arrive as a List or as a map. Each shape goes through two separate
            // factory calls, one building the map and one the list. Settings are assigned first so
            // the factory, which receives this object, sees them filled.
            if(objectMap.get("values") instanceof List )
            {
                mValues = ComponentsFactory.generateValuesFromList((List)objectMap.get("values"), this, realm);
                mValuesArray = ComponentsFactory.generateArrayValuesFromList((List)objectMap.get("values"), this, realm);
            }
            else {
                mValues = ComponentsFactory.generateValues((HashMap<String, Object>)objectMap.get("values"), this, realm);
                mValuesArray = ComponentsFactory.generateArrayValues((HashMap<String, Object>)objectMap.get("values"), this, realm);
            }
        }



    }

    public String getAttributeKey() {
        return mAttributeKey;
    }

    public String getLabel() {
        return  mLabel;
    }

    public String getMobileView() {
        return mMobileView;
    }

    public long getMin() {
        return mMin;
    }

    public long getMax() {
        return mMax;
    }

    public long getWeight() {
        return mWeight;
    }

    public boolean isPriceIncluded() {
        return mPriceIncluded;
    }

    public Map<String, ISupplement> getValues() {
        return mValues;
    }

    /**
     * Checks membership by ref. It returns false when the map is null. Otherwise supplement must
     * be non-null, since getRef() is called on it.
     */
    public boolean hasProduct(ISupplement supplement){
        return mValues != null && mValues.get(supplement.getRef())!= null;
    }

    public boolean shouldBeMerged() {
        return mMerged;
    }

    public String getProductHeader() {
        return mProductHeader;
    }

    /**
     * Can be null for an Attribute built from JSON that lacked settings or values.
     */
    public List<ISupplement> getArrayValues() { return mValuesArray;}

    public JSONObject toJsonObject() {
        return null;
    }
}
