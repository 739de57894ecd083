/*
 * Pairs a numeric amount with its display text. It can be built by Gson, from a parsed map or from
 * an org.json object, and written back to org.json.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IPrice;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.utils.ParserHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Price extends SimpleEntity implements IPrice
{


    /**
     * Gson also accepts the key label for this field.
     */
    @SerializedName(value="formatted",alternate = "label" )
    private String                  mFormatted;
    @SerializedName(value="amount")
    private Double                  mAmount;

    public Price(){

    }

    public String getFormatted()
    {
        return mFormatted;
    }
    public void setFormatted(String formatted)
    {
        mFormatted = formatted;
    }
    public Double getAmount()
    {
        return mAmount;
    }
    public void setAmount(Double amount)
    {
        mAmount = amount;
    }

    /**
     * amount is required and may be any Number. formatted is required only when the amount is
     * above zero, so a map holding only amount 0 yields an empty string and no error.
     */
    public Price(HashMap<String, Object> response) throws FMException
    {
        if (!response.containsKey("amount"))
            throw new FMException();
        mAmount = ((Number)response.get("amount")).doubleValue();

        mFormatted = "";
        if (mAmount > 0f)
        {
            if (!response.containsKey("formatted"))
                throw new FMException();
            mFormatted = (String)response.get("formatted");
        }
    }


    /**
     * A missing amount becomes NaN, which fails the > 0 test. formatted then stays null here,
     * unlike the empty string set by the map constructor.
     */
    public Price(JSONObject response){
        mAmount = response.optDouble("amount");
        if(mAmount > 0){
            mFormatted = response.optString("formatted");
        }
    }

    /**
     * org.json drops a key whose value is null. A NaN amount throws before either key is written,
     * leaving an empty object.
     */
    public JSONObject toJSONObject(){
        JSONObject response = new JSONObject();
        try {
            response.put("amount", mAmount);
            response.put("formatted", mFormatted);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Returns the formatted text for the settings field discount_price_formatted and passes every
     * other id to the parent.
     */
    public Object getContentByFieldId(final int id){
        if(ParserHelper.getFieldForSettings("discount_price_formatted") == id){
            return mFormatted;
        }else{
            return super.getContentByFieldId(id);
        }
    }
}
