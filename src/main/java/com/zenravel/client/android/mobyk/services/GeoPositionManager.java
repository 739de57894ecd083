/*
 * Tracks the device position through Google Play services fused location. startUpdateLocalisation
 * checks the geolocation setting and fine-location permission, then builds the request and client
 * once and connects. On connection, onConnected seeds the shared location with the last known fix
 * and requests live updates, which onLocationChanged keeps storing. getActualLocation reads that
 * location statically from anywhere. stopUpdateLocalisation removes the updates, disconnects and
 * drops the client, so the next start builds a new one.
 */
package com.zenravel.client.android.mobyk.services;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.client.android.mobyk.utils.PropertiesUtil;

public class GeoPositionManager implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private static final String TAG = "GeoPositionManager";
    /**
     * Static, so every instance and getActualLocation share one value; it is written on connect
     * and on each update, and stays null until a fix arrives.
     */
    private static Location mLastLocation;
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;

    /**
     * True from the moment updates are requested until stopUpdating; it prevents requesting
     * updates twice and makes stopping a no-op when nothing was requested.
     */
    private boolean isConnected;

    private synchronized void buildGoogleApiClient(Context context) {
        if (mGoogleApiClient == null) {
            // Built on the application context so the client does not hold the caller's activity;
            // reused on later starts until stopUpdating sets it to null.
            mGoogleApiClient = new GoogleApiClient.Builder(context.getApplicationContext())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    private void createLocationRequest() {
        if (mLocationRequest == null) {
            mLocationRequest = new LocationRequest();
            // Asks for a fix about every 10000 ms but accepts deliveries as often as every 5000
            // ms.
            mLocationRequest.setInterval(10000);
            mLocationRequest.setFastestInterval(5000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }
    }

    private void startUpdating() {
        if (!isConnected) {
            isConnected = true;
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    private void stopUpdating() {
        if (isConnected) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            // Setting the client to null after disconnecting forces the next
            // startUpdateLocalisation to build a fresh one.
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
            isConnected = false;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        if (mGoogleApiClient != null) {
            // Seeds the shared location with the last known fix, which may be null, before live
            // updates are requested.
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            startUpdating();
        }
        if (mLastLocation != null)
            Log.d(TAG, "[onConnected] last location :" + mLastLocation.toString());
    }

    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "Google API Connection suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e(TAG, "Google API Connection error");
    }

    public boolean startUpdateLocalisation(Context context) {
        boolean result = false;
        // Returns false and connects nothing unless the geolocation setting is on and
        // fine-location permission is held; updates only begin later, in onConnected.
        if (PropertiesUtil.useGeoLocalisation(context) && ApplicationUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            createLocationRequest();
            buildGoogleApiClient(context);
            mGoogleApiClient.connect();
            result = true;
        }
        return result;
    }

    public void stopUpdateLocalisation() {
        stopUpdating();
    }

    public static Location getActualLocation() {
        Location location;
        // Never returns null: without a fix it returns a new Location tagged with the passive
        // provider and default coordinates.
        if (mLastLocation != null)
            location = mLastLocation;
        else
            location = new Location(LocationManager.PASSIVE_PROVIDER);
        return location;
    }
}
