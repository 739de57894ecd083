/*
 * Hosts a Google Maps MapView inside a fragment, forwards the fragment lifecycle to it, and styles
 * the map once it is ready. The map arrives asynchronously, so addMarker may be called before it
 * exists. In that case the request is parked in pinToAdd and replayed by the ready callback. The
 * googleMap field stays null until that callback runs, and each public map operation checks it
 * first.
 */
package com.zenravel.delmazza.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zenravel.chillshack.R;

public class MapViewFragment extends Fragment {

    public String TAG = "MapViewFragment";

    /**
     * Created in onCreateView; the lifecycle overrides call it without a null check, so they rely
     * on the view having been created.
     */
    MapView mMapView;
    private GoogleMap googleMap;
    /**
     * Holds one pending marker request; a second addMarker before the map is ready replaces the
     * first.
     */
    private MarketParams pinToAdd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.location_fragment, container, false);

        mMapView = (MapView) rootView.findViewById(R.id.mapView);
        mMapView.onCreate(savedInstanceState);

        // The map view is resumed here, right after onCreate, as well as in the fragment's
        // onResume override.
        mMapView.onResume();

        // Initialisation failures are printed and ignored; getMapAsync still runs.
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;
                // The style is applied before any pending marker is replayed.
                removeMapFeatures(googleMap);
                if(pinToAdd != null) {
                    addMarker(pinToAdd.lat, pinToAdd.lon, pinToAdd.animate);
                    // Cleared so the pending pin is added only once.
                    pinToAdd = null;
                }
            }
        });

        return rootView;
    }

    /**
     * Does nothing when the map is not ready yet; unlike markers, this request is not kept for
     * later.
     */
    public void disableScroll() {
        if(googleMap != null
        && googleMap.getUiSettings() != null) {
            googleMap.getUiSettings().setScrollGesturesEnabled(false);
        }
    }

    /**
     * Adds a marker with an empty title and snippet and, when animate is true, moves the camera to
     * it at zoom 17. Before the map is ready it stores the call in pinToAdd instead.
     */
    public void addMarker(double lat,double lon, boolean animate) {
        if(googleMap != null) {
            LatLng store_pos = new LatLng(lat, lon);
            googleMap.addMarker(new MarkerOptions().position(store_pos).title("").snippet(""));

            if (animate) {
                CameraPosition position = new CameraPosition.Builder()
                        .target(store_pos) //Stores the new cameras current target
                        .zoom(17)                   //sets the new camera zoom level
                        .build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
            }
        } else {
            pinToAdd = new MarketParams(lat,lon,animate);
        }
    }

    private class MarketParams {

        double lat;
        double lon;
        boolean animate;

        public MarketParams(double lat, double lon, boolean animate) {
            this.lat = lat;
            this.lon = lon;
            this.animate = animate;
        }
    }

    /**
     * Loads the style JSON from the raw resources and applies it; a missing resource or a style
     * the map rejects is only logged, and a null map is skipped.
     */
    public void removeMapFeatures(GoogleMap googleMap) {
        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            if (googleMap != null) {
                boolean success = googleMap.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(
                                getActivity().getApplicationContext(), R.raw.style_json));

                if (!success) {
                    Log.e(TAG, "Style parsing failed.");
                }
            }
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "Can't find style. Error: ", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }
}
