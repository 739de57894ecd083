package com.zenravel.client.android.mobyk.object.commons;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Representation of size
 */
public class SizeVo {

    double mWidth;
    double mHeight;

    /**
     * Constructor
     * @param pWidth element width
     * @param pHeight element height
     */
    public SizeVo(float pWidth, float pHeight) {
        // Float arguments are widened to double for storage.
        this.mWidth = pWidth;
        this.mHeight = pHeight;
    }

    /**
     * Constructor
     * @param pJsonObject element json
     * @throws JSONException
     */
    public SizeVo(JSONObject pJsonObject) throws JSONException {
        // Both keys are required; a missing or non-numeric value throws JSONException rather than
        // defaulting to zero.
        mWidth = pJsonObject.getDouble("width");
        mHeight = pJsonObject.getDouble("height");
    }

    /**
     * getter for width
     * @return width of element
     */
    public double getWidth() {
        return mWidth;
    }

    /**
     * getter for height
     * @return height of element
     */
    public double getHeight() {
        return mHeight;
    }
}
