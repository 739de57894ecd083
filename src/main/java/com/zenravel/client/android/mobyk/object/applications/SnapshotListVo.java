/*
 * Builds a collection of snapshots from the "snapshots" array of a JSON object and moves it
 * through a Parcel. Each parsed item gets its array position as sort number, and items are kept in
 * a HashSet. getSnapshotList copies and sorts them by that number, so callers see the JSON array
 * order even though the set itself has none.
 */
package com.zenravel.client.android.mobyk.object.applications;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Liste des Snapshots
 */
public class SnapshotListVo implements Parcelable {

    public static final Creator<SnapshotListVo> CREATOR = new Creator<SnapshotListVo>() {

        // rebuild the list from the values stored in the Parcel object
        @Override
        public SnapshotListVo createFromParcel(Parcel in) {
            SnapshotListVo snapshotListFacade = new SnapshotListVo();
            // The count written by writeToParcel is read first so the destination array has the
            // exact length readTypedArray expects.
            SnapshotVo[] snapshots = new SnapshotVo[in.readInt()];
            in.readTypedArray(snapshots, SnapshotVo.CREATOR);
            snapshotListFacade.snaphots.addAll(Arrays.asList(snapshots));
            return snapshotListFacade;
        }

        @Override
        public SnapshotListVo[] newArray(int size) {
            throw new UnsupportedOperationException();
        }
    };
    private final static String TAG = "SnapshotListFacade";
    /**
     * SnapshotVo does not override equals or hashCode, so every added object is kept and compared
     * by identity.
     */
    private Set<SnapshotVo> snaphots = new HashSet<>();

    public SnapshotListVo() {

    }

    public SnapshotListVo(JSONObject jsonObject) {
        pushApplications(jsonObject);
    }

    // store the values of the instance fields into the Parcel object
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(snaphots.size());
        SnapshotVo[] snapshotVos = new SnapshotVo[snaphots.size()];
        dest.writeTypedArray(snaphots.toArray(snapshotVos), flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private void pushApplications(JSONObject jsonObject) {
        try {

            JSONArray applicationsJSON = jsonObject.getJSONArray("snapshots");
            for (int i = 0; i < applicationsJSON.length(); i++) {
                JSONObject appJsonObj = applicationsJSON.getJSONObject(i);
                SnapshotVo snapshotVo = new SnapshotVo(appJsonObj);
                // size() is read before the add, so the items get 0, 1, 2 and so on in array
                // order. A JSONException partway through keeps the items already added.
                snapshotVo.setSortNum(size());
                snaphots.add(snapshotVo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int size() {
        return snaphots.size();
    }

    public ArrayList<SnapshotVo> getSnapshotList() {
        ArrayList<SnapshotVo> applicationVos = new ArrayList<SnapshotVo>(snaphots);
        Collections.sort(applicationVos);
        return applicationVos;
    }
}
