/*
 * Holds one content path with optional date, localisation, number and text format strings and an
 * identifier. Instances come from a JSON object, from a bare path string, or as a field-by-field
 * copy of another instance; any value not supplied stays null.
 */
package com.zenravel.client.android.mobyk.object.path;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleContentPathVo {
	protected String mPath;
	protected String mContentDateFormat;
	protected String mLocalisationFormat;
	protected String mNumberFormat;
	protected String mTextFormat;
	/**
	 * Key under which this entry sat in a parent "paths" object, or null when built from a single
	 * JSON object or from a string.
	 */
	protected String mIdentifier;

	public SimpleContentPathVo(JSONObject pJson, String pIdentifier) throws JSONException {
		// The path is read whenever its key exists; the format keys below are also skipped when
		// their value is JSON null, which leaves the field null.
		if (pJson.has("path")) {
			mPath = pJson.getString("path");
		}
		if (pJson.has("dateFormat") && !pJson.isNull("dateFormat"))
			mContentDateFormat = pJson.getString("dateFormat");
		if (pJson.has("localisationFormat") && !pJson.isNull("localisationFormat"))
			mLocalisationFormat = pJson.getString("localisationFormat");
		if (pJson.has("numberFormat") && !pJson.isNull("numberFormat"))
			mNumberFormat = pJson.getString("numberFormat");
		if (pJson.has("textFormat") && !pJson.isNull("textFormat"))
			mTextFormat = pJson.getString("textFormat");
		mIdentifier = pIdentifier;
	}

	/**
	 * Sets only the path; every format and the identifier stay null.
	 */
	public SimpleContentPathVo(String pMapping) {
		mPath = pMapping;
	}

	public SimpleContentPathVo(SimpleContentPathVo pContentPathVo) {
		mPath = pContentPathVo.getPath();
		mContentDateFormat = pContentPathVo.getContentDateFormat();
		mLocalisationFormat = pContentPathVo.getLocalisationFormat();
		mNumberFormat = pContentPathVo.getNumberFormat();
		mTextFormat = pContentPathVo.getTextFormat();
		mIdentifier = pContentPathVo.getIdentifier();
	}

	public String getTextFormat() {
		return mTextFormat;
	}

	public String getContentDateFormat() {
		return mContentDateFormat;
	}

	public void setContentDateFormat(String pDateFormat) {
		mContentDateFormat = pDateFormat;
	}

	public String getLocalisationFormat() {
		return mLocalisationFormat;
	}

	public void setLocalisationFormat(String pLocalisationFormat) {
		mLocalisationFormat = pLocalisationFormat;
	}

	public String getNumberFormat() {
		return mNumberFormat;
	}

	public void setNumberFormat(String pNumberFormat) {
		mNumberFormat = pNumberFormat;
	}

	public String getPath() {
		return mPath;
	}

	public void setPath(String pPath) {
		mPath = pPath;
	}

	public String getIdentifier() {
		return mIdentifier;
	}

	public void setIdentifier(String pIdentifier) {
		mIdentifier = pIdentifier;
	}
}
