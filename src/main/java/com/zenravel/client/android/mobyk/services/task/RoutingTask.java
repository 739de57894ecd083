/*
 * Fetches a route in the background and reports it to listeners on the main thread. onPreExecute
 * announces the start. doInBackground builds the request URL from the travel mode and the LatLng
 * arguments, then lets GoogleDirectionParser request and parse it. onPostExecute turns the route's
 * points into a polyline, or reports failure when no route came back. Listeners should be
 * registered before execute, since the start notification fires as soon as execute is called.
 */
package com.zenravel.client.android.mobyk.services.task;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.zenravel.client.android.mobyk.enums.TravelMode;
import com.zenravel.client.android.mobyk.object.direction.Route;
import com.zenravel.client.android.mobyk.services.parser.GoogleDirectionParser;
import com.zenravel.client.android.mobyk.utils.DirectionUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Direction AsyncTask.<br/>
 * <p/>
 * Requests a route between the given points for the given TravelMode and notifies the
 * registered RoutingListener instances on start, success (with the route polyline) and failure.
 */
public class RoutingTask extends AsyncTask<LatLng, Void, Route> {
    private final static String TAG = "DirectionsTask";
    protected static final String DIRECTIONS_API_URL = "http://maps.googleapis.com/maps/api/directions/json?";
    protected ArrayList<RoutingListener> _aListeners = new ArrayList<>();
    protected TravelMode _mTravelMode;

    public RoutingTask(TravelMode mTravelMode) {
        _mTravelMode = mTravelMode;
    }

    /**
     * registerListener.
     *
     * @param listener the listener
     */
    public void registerListener(RoutingListener listener) {
        // There is no duplicate check, so a listener added twice is notified twice for each event.
        _aListeners.add(listener);
    }

    /**
     * dispatchOnStart.
     */
    protected void dispatchOnStart() {
        for (RoutingListener listener : _aListeners) {
            listener.onRoutingStart();
        }
    }

    /**
     * dispatchOnFailure.
     */
    protected void dispatchOnFailure() {
        for (RoutingListener listener : _aListeners) {
            listener.onRoutingFailure();
        }
    }

    /**
     * dispatchOnSuccess.
     *
     * @param mPolyOptions the m poly options
     */
    protected void dispatchOnSuccess(PolylineOptions mPolyOptions, Route mRoute) {
        for (RoutingListener listener : _aListeners) {
            listener.onRoutingSuccess(mPolyOptions, mRoute);
        }
    }

    /**
     * doInBackground.
     *
     * @param arg0 the arg0
     * @return the result
     */
    @Override
    protected Route doInBackground(LatLng... arg0) {

        try {
            // Request the datas
            URL url = DirectionUtil.buildRequestDirection(false, _mTravelMode, arg0);

            GoogleDirectionParser parser = new GoogleDirectionParser(url);

            parser.requestApi();

            Route route = parser.parse();

            return route;

        } catch (MalformedURLException e) {
            // A malformed URL is only logged, and returning null makes onPostExecute report
            // failure. Other exceptions are not caught here.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * onPreExecute
     */
    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground, so onRoutingStart precedes any success or
        // failure call.
        dispatchOnStart();
    }

    /**
     * onPostExecute.
     */
    @Override
    protected void onPostExecute(Route mRoute) {
        if (mRoute == null) {
            dispatchOnFailure();
        } else {
            PolylineOptions mPolylineOptions = new PolylineOptions();
            // Points are copied in route order, so a route of three points yields a three-vertex
            // polyline with the same first and last points.
            for (LatLng latLng : mRoute.getPoints()) {
                mPolylineOptions.add(latLng);
            }

            dispatchOnSuccess(mPolylineOptions, mRoute);
        }
    }
}
