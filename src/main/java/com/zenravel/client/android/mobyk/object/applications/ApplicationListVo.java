package com.zenravel.client.android.mobyk.object.applications;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Liste d'applications mobyt
 */
public class ApplicationListVo implements Parcelable {

    private final static String TAG = "ApplicationListFacade";

    public static final Creator<ApplicationListVo> CREATOR = new Creator<ApplicationListVo>() {

        // rebuild the list from the values stored in the Parcel object
        @Override
        public ApplicationListVo createFromParcel(Parcel in) {
            ApplicationListVo applicationsListFacade = new ApplicationListVo();
            // The count must be read before the array, in the same order writeToParcel writes
            // them.
            ApplicationVo[] applications = new ApplicationVo[in.readInt()];
            in.readTypedArray(applications, ApplicationVo.CREATOR);
            applicationsListFacade.applications.addAll(Arrays.asList(applications));
            return applicationsListFacade;
        }

        @Override
        public ApplicationListVo[] newArray(int size) {
            throw new UnsupportedOperationException();
        }
    };
    private Set<ApplicationVo> applications = new HashSet<>();

    public ApplicationListVo() {

    }

    public ApplicationListVo(JSONObject jsonObject) {
        pushApplications(jsonObject);
    }

    // store the values of the instance fields into the Parcel object
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(applications.size());
        ApplicationVo[] applicationVos = new ApplicationVo[applications.size()];
        dest.writeTypedArray(applications.toArray(applicationVos), flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parses the "applications" array into the set. If the key is missing or an element is not an
     * object, the error is logged, and items read before the failure stay in the list.
     */
    private void pushApplications(JSONObject jsonObject) {
        try {

            JSONArray applicationsJSON = jsonObject.getJSONArray("applications");
            for (int i = 0; i < applicationsJSON.length(); i++) {
                JSONObject appJsonObj = applicationsJSON.getJSONObject(i);
                ApplicationVo applicationVo = new ApplicationVo(appJsonObj);
                // The sort number is the set size before the add, so items get 0, 1, 2… in JSON
                // order. The HashSet does not keep that order, so it is restored only through this
                // number.
                applicationVo.setSortNum(size());
                applications.add(applicationVo);
            }

        } catch (JSONException e) {
            Log.e(TAG, "[pushApplications] failed to parse applications json : " + jsonObject.toString(), e);
        }
    }

    public int size() {
        return applications.size();
    }

    /**
     * Returns a new list on each call, sorted by sort number, so it follows the original JSON
     * order.
     */
    public ArrayList<ApplicationVo> getApplicationList() {
        ArrayList<ApplicationVo> applicationVos = new ArrayList<ApplicationVo>(applications);
        Collections.sort(applicationVos);
        return applicationVos;
    }
}
