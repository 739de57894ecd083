/*
 * Opens a route in Google Maps from the position held by the application content accessor to a
 * destination stored in the context variable fakeitinerary. putInContext reads both values as
 * "lat,lon" strings and converts them with getLatLon. Only when both parse does it call
 * displayItinerary, which starts a VIEW intent aimed at the Maps activity. MobyKException and
 * ContextOperationException are printed and swallowed, so the command stores nothing.
 */
package com.zenravel.delmazza.command;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.core.data.instruction.context.PutSingleVariableCommand;
import com.zenravel.plugin.context.accessor.IContentAccessor;

public class ShowItineraryCommand extends PutSingleVariableCommand {

    private static final String TAG = ShowItineraryCommand.class.getName();
    /**
     * Name of the context variable that must hold the destination as "lat,lon".
     */
    private static final String FAKE_ITINERARY_VAR_NAME = "fakeitinerary";

    public ShowItineraryCommand(){super();}

    @Override
    protected void putInContext(IMobyContext context, Object object) {

        try {
            IContentAccessor moContentAccessor = context.getNotNullContentAccessor();
            // The start position comes from getContentAccessor, while the destination variable is
            // read through the not-null accessor.
            String start = context.getContentAccessor().getApplicationContentAccessor().getPosition();
            Object variableValue = ApplicationUtils.getValueInContext(moContentAccessor, FAKE_ITINERARY_VAR_NAME);

            LatLng dest = null;
            // A missing or non-String variable leaves dest null, so no map opens and only an error
            // is logged.
            if(variableValue instanceof String) {
                String fakeDest = (String) variableValue;
                dest = getLatLon(fakeDest);
            }

            LatLng startLatLng = getLatLon(start);

            if(dest != null && startLatLng != null) {
                displayItinerary(context.getContext(), startLatLng, dest);
            } else {
                Log.e(TAG, "putInContext: destination == null || start == null");
            }
        } catch (MobyKException | ContextOperationException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses "lat,lon". For example, "48.85,2.35" gives LatLng(48.85, 2.35), while "48.85" or
     * "1,2,3" give null because the split does not yield exactly two parts. A non-numeric part
     * makes parseDouble throw NumberFormatException.
     */
    private LatLng getLatLon(String start) {
        LatLng startLatLng = null;
        String[] split = start.split(",");
        if(split.length == 2) {
            double lat = Double.parseDouble(split[0]);
            double lon = Double.parseDouble(split[1]);
            startLatLng = new LatLng(lat, lon);
        }
        return startLatLng;
    }

    /**
     * Builds a directions query with saddr and daddr set from the two coordinates, each formatted
     * as latitude,longitude.
     */
    public static void displayItinerary(Context context, LatLng start, LatLng dest) {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?saddr=" + start.latitude + "," + start.longitude + "&daddr=" + dest.latitude + "," + dest.longitude));

        // The intent is pinned to the Maps activity by class name, so startActivity throws
        // ActivityNotFoundException when that app or activity is absent.
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        context.startActivity(intent);
    }

}
