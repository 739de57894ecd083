/*
 * Holds one filter value: its JSON, optional content paths for the value and for a radius, and the
 * results of translating them, which other code stores through the setters. Parcelling writes the
 * JSON and then both translated objects. The parcel constructor reads them back in that same
 * order, so the two must change together.
 */
package com.zenravel.client.android.mobyk.object.action.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenravel.client.android.mobyk.object.path.ContentPathVo;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterValueVo implements Parcelable {

    @Deprecated
    private String elementValue;
    @Deprecated
    private long radius;

    Object translatedValue;
    Object translatedRadius;

    protected ContentPathVo radiusPath;
    protected ContentPathVo valuePath;

    JSONObject json;



    public FilterValueVo(){

    }

    /**
     * Each path is built only when its key is present and not JSON null; otherwise the field stays
     * null.
     */
    public FilterValueVo(JSONObject json) throws JSONException {
        this.json = json;

        if (json.has("radiusPath") && !json.isNull("radiusPath")) {
            this.radiusPath = new ContentPathVo(json.getJSONObject("radiusPath"));
        }
        if (json.has("valuePath") && !json.isNull("valuePath")) {
            this.valuePath = new ContentPathVo(json.getJSONObject("valuePath"));
        }
    }

    public ContentPathVo getRadiusPath() {
        return radiusPath;
    }

    public Object getTranslatedRadius() {
        return translatedRadius;
    }

    public Object getTranslatedValue() {
        return translatedValue;
    }

    public ContentPathVo getValuePath() {
        return valuePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setTranslatedValue(Object translatedValue) {
        this.translatedValue = translatedValue;
    }

    public void setTranslatedRadius(Object translatedRadius) {
        this.translatedRadius = translatedRadius;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(json.toString());
        // writeValue accepts only types a Parcel supports, so translated values must be of such a
        // type.
        parcel.writeValue(translatedValue);
        parcel.writeValue(translatedRadius);
    }

    public static final Parcelable.Creator<FilterValueVo> CREATOR = new Parcelable.Creator<FilterValueVo>() {
        public FilterValueVo createFromParcel(Parcel in) {
            FilterValueVo result = null;
            try {
                // A JSON error while rebuilding gives null rather than failing.
                result = new FilterValueVo(in);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        public FilterValueVo[] newArray(int size) {

            return new FilterValueVo[size];
        }
    };

    public FilterValueVo(Parcel parcel) throws JSONException {
        // The paths are rebuilt from the JSON first and the two values are read after, matching
        // the write order in writeToParcel.
        this(new JSONObject(parcel.readString()));
        translatedValue = parcel.readValue(getClass().getClassLoader());
        translatedRadius = parcel.readValue(getClass().getClassLoader());
    }
}
