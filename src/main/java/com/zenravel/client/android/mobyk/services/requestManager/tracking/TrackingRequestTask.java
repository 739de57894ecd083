/*
 * Sends a GET for the tracking configuration of one tracker type, built from the API builder base
 * URL plus the path from getMethod. The two entry points differ only in where the app id, snapshot
 * uid and auth token come from.
 */
package com.zenravel.client.android.mobyk.services.requestManager.tracking;

import android.content.Context;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.enums.TrackerType;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.services.requestManager.MobyApiRequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * HTTP request client to get the tracking configuration
 */
public class TrackingRequestTask extends MobyApiRequestTask {

    private static final String TAG = "GetTrackingRequestTask";

    public TrackingRequestTask(Context context) {
        super(context);
    }

    public void getTracking(TrackerType type) {

        // Uses the app id, snapshot uid and token currently held in static fields on
        // MobyKActivity. The query carries the enum constant name, so a type constant named FOO is
        // sent as type=FOO.
        String urlStr = RequestTask.getApiBuilderUrl(getContext()) + getMethod() + "?appId=" + MobyKActivity.currentApplicationId + "&snapshot=" + MobyKActivity.currentSnapshotUid + "&type=" + type.name();

        HttpGet mRequest = new HttpGet(urlStr);
        mRequest.setHeader(MobyKActivity.headerTokenKey, MobyKActivity.currentTokenAuth);

        this.execute(new HttpUriRequest[]{mRequest});
    }

    public void getTracker(TrackerType type, String appId, String snapshotId, String token){
        // Builds the same request as getTracking, but with the app id, snapshot and token supplied
        // by the caller instead of read from MobyKActivity.
        String urlStr = RequestTask.getApiBuilderUrl(getContext()) + getMethod() + "?appId=" + appId + "&snapshot=" + snapshotId + "&type=" + type.name();

        HttpGet mRequest = new HttpGet(urlStr);
        mRequest.setHeader(MobyKActivity.headerTokenKey, token);

        this.execute(new HttpUriRequest[]{mRequest});
    }


    @Override
    public String getMethod() {
        return "tracker/client/tracking";
    }

    @Override
    protected void makeError(RequestException e) {
    }
}
