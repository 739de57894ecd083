/*
 * Wraps one snapshot entry, read from the nested "snapshot" object, so it can be shown as a list
 * item, ordered and parcelled. The whole JSON is written to the Parcel as a string followed by the
 * sort number. compareTo orders by that number, which the owning list sets from the item's
 * position in the JSON array.
 */
package com.zenravel.client.android.mobyk.object.applications;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenravel.client.android.mobyk.object.api.DevItemInterface;
import com.zenravel.client.android.mobyk.utils.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SnapshotVo implements DevItemInterface, Parcelable, Comparable<SnapshotVo> {
    public static final Creator<SnapshotVo> CREATOR = new Creator<SnapshotVo>() {
        @Override
        public SnapshotVo createFromParcel(Parcel in) {
            // Null is returned when the stored string cannot be parsed as JSON.
            SnapshotVo snapshotVo = null;
            try {
                snapshotVo = new SnapshotVo(new JSONObject(in.readString()));
                snapshotVo.num = in.readInt();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return snapshotVo;
        }

        @Override
        public SnapshotVo[] newArray(int size) {
            throw new UnsupportedOperationException();
        }
    };
    private static final String TAG = "SnapshotFacade";
    protected JSONObject json;
    private int num;

    public SnapshotVo(JSONObject jsonObject) {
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

    public String getUid() {
        try {
            // Unlike the name and date getters, a missing "@uid" yields null rather than an empty
            // string.
            return json.getJSONObject("snapshot").getString("@uid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public int compareTo(SnapshotVo another) {
        // Sorts in ascending order of sort number, so the item at position 0 comes before the one
        // at position 1.
        return Integer.compare(this.num, another.num);
    }

    @Override
    public String getName() {
        try {
            return json.getJSONObject("snapshot").getString("label");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public CharSequence getDate() {
        try {
            return DateUtils.getDateStringWithMobydwarfFormat(json.getJSONObject("snapshot").getString("updated"),
                    "yyyy-MM-dd hh:mm");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Always returns an empty string, and no JSON key is read.
     */
    @Override
    public CharSequence getAppId() {
        return "";
    }
}
