package com.zenravel.client.android.mobyk.object.elements;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Representation of Element provider
 */
public class ElementProviderVo {

    // Attribut for ElementProviderVo
    protected ElementProviderType mType;
    protected JSONObject mElementJSON;

    Integer mRefId;
    String mPath;
    String mTitlePath;

    public ElementProviderVo(JSONObject pElementJSON) throws JSONException {
        mElementJSON = pElementJSON;
        resetValues();
    }

    /**
     * Reset values attributes
     * @throws JSONException
     */
    public void resetValues() throws JSONException {
        mType = convertType(mElementJSON.getString("type"));

        // Only the fields of the current type are refreshed; values left from an earlier call,
        // such as mPath after switching to REFERENTIEL, are kept.
        switch (mType) {
            case REFERENTIEL:
                // REFERENTIEL requires refUid and ENTITIES requires both path and titlePath; a
                // missing key throws JSONException.
                mRefId = mElementJSON.getInt("refUid");
                break;
            case ENTITIES:
                mPath = mElementJSON.getString("path");
                mTitlePath = mElementJSON.getString("titlePath");
                break;
        }
    }

    /**
     * Convert the element provider type in enumeration
     * @param type element provider type
     * @return ElementProviderType
     */
    private ElementProviderType convertType(String type) {
        // Matching is case-sensitive, and everything except ENTITIES, including unknown or
        // misspelled values, maps to REFERENTIEL.
        switch (type) {
            case "ENTITIES":
                return ElementProviderType.ENTITIES;
            default:
                return ElementProviderType.REFERENTIEL;
        }
    }

    /**
     * Get element provider type
     * @return ElementProviderType
     */
    public ElementProviderType getType() {
        return mType;
    }

    /**
     * Set element provider type
     * @param mType the new element provider type
     */
    public void setType(ElementProviderType mType) {
        // Setters change only fields, not mElementJSON; a later resetValues call overwrites them
        // from the JSON.
        this.mType = mType;
    }

    /**
     * Get reference id
     * @return reference id
     */
    public Integer getRefId() {
        return mRefId;
    }

    /**
     * Set reference id
     * @param mRefId the new reference id
     */
    public void setRefId(Integer mRefId) {
        this.mRefId = mRefId;
    }

    /**
     * Get path
     * @return path
     */
    public String getPath() {
        return mPath;
    }

    /**
     * Set path
     * @param mPath the new path
     */
    public void setPath(String mPath) {
        this.mPath = mPath;
    }

    /**
     * Get title path
     * @return title path
     */
    public String getTitlePath() {
        return mTitlePath;
    }

    /**
     * Set title path
     * @param mTitlePath new title path
     */
    public void setTitlePath(String mTitlePath) {
        this.mTitlePath = mTitlePath;
    }

    public enum ElementProviderType {
        REFERENTIEL,
        ENTITIES
    }
}
