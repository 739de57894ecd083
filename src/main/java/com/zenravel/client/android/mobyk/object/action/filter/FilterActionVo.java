/*
 * Wraps one filter action's JSON and reads its "filter" object on demand. The constructor settles
 * the field key once. The operator and the two filter values are read only when asked for, and the
 * values are built lazily as FilterValueVo objects and cached. The JSON object is held by
 * reference and is the only thing written to a Parcel, so the cached values are rebuilt after
 * unparcelling.
 */
package com.zenravel.client.android.mobyk.object.action.filter;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterActionVo implements Parcelable {

    private static final String TAG = FilterActionVo.class.getSimpleName();

    JSONObject json;

    FilterValueVo value1;
    FilterValueVo value2;

    String mFieldEntity;

    /**
     * The "filter" object must be present, otherwise getFilter throws and the JSONException leaves
     * the constructor. A "fieldEntity" string wins; otherwise the numeric field is prefixed with
     * '#', e.g. {"field": 12} gives "#12", and a missing or null field gives "#0".
     */
    public FilterActionVo(JSONObject json) throws JSONException {
        this.json = json;
        if (getFilter() != null && getFilter().has("fieldEntity")) {
            mFieldEntity = getFilter().getString("fieldEntity");
        } else {
            mFieldEntity = "#"+getFilterField();
        }
    }

    public String getFieldEntity() {
        return mFieldEntity;
    }

    @Deprecated
    private int getFilterField() {
        try {
            if (getFilter() != null && !getFilter().isNull("field")) {
                return getFilter().getInt("field");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only the raw JSON goes into the parcel; the cached value1/value2 and any translated
        // values set on them are not written.
        parcel.writeString(json.toString());
    }

    public static final Parcelable.Creator<FilterActionVo> CREATOR = new Parcelable.Creator<FilterActionVo>() {
        public FilterActionVo createFromParcel(Parcel in) {
            // A parcel whose string is not valid JSON yields null instead of an exception.
            FilterActionVo result = null;
            try {
                result = new FilterActionVo(new JSONObject(in.readString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        public FilterActionVo[] newArray(int size) {
            throw new UnsupportedOperationException();
        }
    };

    private JSONObject getFilter() throws JSONException {
        return json.getJSONObject("filter");
    }

    public int getOpe() {
        try {
            // A missing filter or operator is printed and gives 0.
            return getFilter().getInt("operator");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public FilterValueVo getValue1() {
        try {
            // isNull is true for both a missing key and JSON null, so either case returns null.
            // Once built, the object is reused on later calls even if the JSON changes. JSON
            // errors are logged and give null.
            if (value1 == null && !getFilter().isNull("value")) {
                value1 = new FilterValueVo(getFilter().getJSONObject("value"));
            }
            return value1;
        } catch (JSONException e) {
            Log.e(TAG, "[getValue1] failed to get value");
        }
        return null;
    }

    public FilterValueVo getValue2() {
        try {
            if (value2 == null && !getFilter().isNull("value2")) {
                value2 = new FilterValueVo(getFilter().getJSONObject("value2"));
            }
            return value2;
        } catch (JSONException e) {
            Log.e(TAG, "[getValue2] failed to get value");
        }
        return null;
    }

    public JSONObject getJson() {
        return json;
    }


}
