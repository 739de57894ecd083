/*
 * Wraps one application entry of a JSON document so it can be listed, ordered and sent through a
 * Parcel. Every getter reads the nested "application" object on demand and falls back to 0 or an
 * empty string when a key is missing. Ordering uses a sort number set by the caller, not any JSON
 * value.
 */
package com.zenravel.client.android.mobyk.object.applications;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenravel.client.android.mobyk.object.api.DevItemInterface;
import com.zenravel.client.android.mobyk.utils.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationVo implements DevItemInterface, Parcelable, Comparable<ApplicationVo> {
    public static final Creator<ApplicationVo> CREATOR = new Creator<ApplicationVo>() {
        @Override
        public ApplicationVo createFromParcel(Parcel in) {
            // Stays null if the stored string is not valid JSON, so a reader can get null back
            // instead of an object.
            ApplicationVo applicationFacade = null;
            try {
                applicationFacade = new ApplicationVo(new JSONObject(in.readString()));
                // Read after the JSON string because writeToParcel writes the string first and the
                // sort number second, and the two reads must keep that order.
                applicationFacade.num = in.readInt();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return applicationFacade;
        }

        @Override
        public ApplicationVo[] newArray(int size) {
            throw new UnsupportedOperationException();
        }
    };
    private static final String TAG = "ApplicationFacade";
    protected JSONObject json;
    private int num;

    public ApplicationVo(JSONObject jsonObject) {
        this.json = jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json.toString());
        dest.writeInt(num);
    }

    public void setSortNum(int sortNum) {
        this.num = sortNum;
    }

    public int getUid() {
        try {
            return json.getJSONObject("application").getInt("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }


    @Override
    public int compareTo(ApplicationVo another) {
        // Sorts in ascending order of sort number, and Integer.compare avoids the overflow that
        // subtracting two ints could cause. For example, 2 against 5 gives a negative result.
        return Integer.compare(this.num, another.num);
    }

    @Override
    public String getName() {
        try {
            return json.getJSONObject("application").getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public CharSequence getDate() {
        try {
            return DateUtils.getDateStringWithMobydwarfFormat(json.getJSONObject("application").getString("updatedAt"),
                    "yyyy-MM-dd hh:mm");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public CharSequence getAppId() {
        try {
            return String.valueOf(json.getJSONObject("application").getInt("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
