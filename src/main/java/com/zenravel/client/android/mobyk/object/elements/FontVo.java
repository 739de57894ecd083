package com.zenravel.client.android.mobyk.object.elements;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.zenravel.client.android.mobyk.utils.FontUtils;
import com.zenravel.client.android.mobyk.utils.SizeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that carrying a TextView properties
 */
public class FontVo {

    //Attributes of font
    String mName;
    Integer mColor;
    Integer mSize;

    protected JSONObject mJson;

    /**
     * Leaves mJson null, so resetValues must not be called on an instance built this way.
     */
    public FontVo() {
    }

    /**
     * Constructor
     * @param pJson Json with TextView properties
     * @throws JSONException
     */
    public FontVo(JSONObject pJson) throws JSONException {
        mJson = pJson;

        resetValues();
    }

    /**
     * Reset the font names, the size and colors af the TextView
     * @throws JSONException
     */
    public void resetValues() throws JSONException {

        // size is required (getInt throws when it is missing); 0 means unset and falls back to 14,
        // while negative values are kept.
        mSize = mJson.getInt("size");

        if (mSize == 0) {
            mSize = 14;
        }

        // isNull is true for a missing key or JSON null; either way the previous name or color is
        // kept.
        if (!mJson.isNull("name")) {
            mName = mJson.getString("name");
        }

        if (!mJson.isNull("color")) {
            // An unrecognized color string makes parseColor throw IllegalArgumentException, which
            // is not a JSONException.
            mColor = Color.parseColor(mJson.getString("color"));
        }
    }

    /**
     * Get the name of the font
     * @return name
     */
    public String getName() {
        return mName;
    }

    /**
     * Set the name of the font
     * @param mName the new name
     */
    public void setName(String mName) {
        this.mName = mName;
    }

    /**
     * Get the font color
     * @return font color
     */
    public Integer getColor() {
        return mColor;
    }

    /**
     * Set the font color
     * @param mColor the new font color
     */
    public void setColor(Integer mColor) {
        this.mColor = mColor;
    }

    /**
     * Get the font size
     * @return the font size
     */
    public Integer getSize() {
        return mSize;
    }

    /**
     * Set the font size
     * @param mSize the new font size
     */
    public void setSize(Integer mSize) {
        this.mSize = mSize;
    }

    /**
     * Get the font
     * @param pContext the context
     * @return the font
     */
    public Typeface getMyFont(Context pContext) {
        Typeface tf = null;
        if (mName != null) {
            tf = FontUtils.getFont(pContext, mName);
        }
        return tf;
    }

    /**
     * Set the font on the TextView
     * @param pView the TextView concerned
     */
    public void integrateFontOnTextView(TextView pView) {
        pView.setTypeface(getMyFont(pView.getContext()));
        if (getColor() != null) {
            pView.setTextColor(getColor());
        }
        // The result of getOptimalFontSize is applied as pixels, not sp.
        pView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.getOptimalFontSize(pView.getContext(), getSize()));
    }
}
