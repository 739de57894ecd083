/*
 * Shows a Google map in a fragment and lets the user pick a place, which is returned as an
 * Address. The map loads asynchronously, and onMapReady sets it up. That callback then builds the
 * overlay controls: a search bar, an optional my-location button and a submit button. Last, it
 * centres the map on the preset address or on the device position. Search text, device location
 * and marker drags each go through the Geocoder, and the first match becomes actualPoint, the
 * single value getResults returns. Search and device lookups redraw a draggable marker and zoom to
 * it, while a drag only updates actualPoint.
 */
package com.zenravel.core.ui.accessory;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMarkerDragListener;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zenravel.client.android.mobyk.services.GeoPositionManager;
import com.zenravel.client.android.mobyk.utils.CompatibilityUtils;
import com.zenravel.client.android.mobyk.utils.PropertiesUtil;
import com.zenravel.client.android.mobyk.utils.SizeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Composant de géo-localisation, ouvre un activity avec une carte pour
 * renseigner la propriété. On peut passer en paramètre une adresse
 */
public class LocalisationAccessoryActivity extends AccessoryActivity implements OnMapReadyCallback {

	private static final String TAG = "LocalisationActivity";

	private SupportMapFragment mMapFragment;

	private GoogleMap map;

	/**
	 * Location updates from this manager are stopped in onDestroy.
	 */
	GeoPositionManager geoPosition;

	private Button submitButton;
	private Button myLocationButton;
	private EditText searchBar;

	private Geocoder myGeocoder;
	/**
	 * Last resolved place; it stays null until a lookup succeeds, and while it is null the result
	 * list is empty.
	 */
	private Address actualPoint;

	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		geoPosition = new GeoPositionManager();
		myGeocoder = new Geocoder(this);

		// FragmentTransaction.add needs a container view id, so the layout is given one before the
		// map fragment is added.
		layout_2.setId(69);

		mMapFragment = SupportMapFragment.newInstance();
		// The map arrives later through onMapReady; until then map and getMap() are null.
		mMapFragment.getMapAsync(this);

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(layout_2.getId(), mMapFragment, "test");
		fragmentTransaction.commit();

	}

	/**
	 * Called from onMapReady, so the overlay controls are only built once the map callback has
	 * fired.
	 */
	private void addSubViews() {

		/* Barre de recherche */
		View searchBarBackground = new View(this);
		// A half-transparent white strip (alpha 128 of 255), one screen wide, sits behind the
		// search bar.
		searchBarBackground.setBackgroundColor(Color.argb(128, 255, 255, 255));

		LayoutParams searchBarBackgroundParams = new LayoutParams(SizeUtils.getScreenWidth(this), SizeUtils.getOptimalHeight(this, 42));
		layout_2.addView(searchBarBackground, searchBarBackgroundParams);

		searchBar = new EditText(this);
		searchBar.setSingleLine(true);
		searchBar.setTextColor(Color.DKGRAY);
		searchBar.setOnKeyListener(new OnKeyListener() {

			public boolean onKey(View view, int kCode, KeyEvent kEvent) {
				// Reacts only to the key-down of Enter, so a single press searches once instead of
				// twice, and returning true consumes that key.
				if (kEvent.getAction() == KeyEvent.ACTION_DOWN) {
					if (kCode == KeyEvent.KEYCODE_ENTER) {
						executeSearch();
						return true;
					}
				}
				return false;
			}
		});

		float marge = SizeUtils.getOptimalWidth(this, 4);
		// Width is the screen width minus the margin on both sides, which centres the bar.
		// Example: a 1080-pixel screen with a 12-pixel margin gives a 1056-pixel bar that starts
		// 12 pixels from the left.
		LayoutParams searchBarParams = new LayoutParams((int) (SizeUtils.getScreenWidth(this) - 2 * marge), SizeUtils.getOptimalHeight(this, 38));
		searchBarParams.topMargin = SizeUtils.getOptimalHeight(this, 4);
		searchBarParams.leftMargin = (int) marge;

		layout_2.addView(searchBar, searchBarParams);

		/* Bouton de localisation */
		if (PropertiesUtil.useGeoLocalisation(this)) {
			myLocationButton = new Button(this);

			// The drawable is looked up by name at runtime, not through a generated R constant.
			int imageResId = getResources().getIdentifier("user_position_button_2", "drawable", getPackageName());
			CompatibilityUtils.setDrawable(myLocationButton, new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), imageResId)));

			myLocationButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					searchNearMe();
				}
			});

			LayoutParams positionButtonParams = new LayoutParams(SizeUtils.getOptimalWidth(this, 37), SizeUtils.getOptimalHeight(this, 37));
			positionButtonParams.topMargin = SizeUtils.getOptimalHeight(this, 52);
			positionButtonParams.rightMargin = SizeUtils.getOptimalWidth(this, 5);
			positionButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layout_2.addView(myLocationButton, positionButtonParams);
		}

		/* Bouton de submit */
		submitButton = new Button(this);
		int imageResId = getResources().getIdentifier("submit", "drawable", getPackageName());
		CompatibilityUtils.setDrawable(submitButton, new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), imageResId)));

		LayoutParams submitButtonParams = new LayoutParams(SizeUtils.getOptimalWidth(this, 285), SizeUtils.getOptimalHeight(this, 45));
		submitButtonParams.bottomMargin = 90;
		submitButtonParams.leftMargin = SizeUtils.getOptimalWidth(this, 17);
		submitButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		submitButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		submitButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Hands over to terminateChoice, which is defined in the parent class.
				terminateChoice();
			}
		});
		submitButton.setText("SELECT THIS LOCATION");
		submitButton.setTextColor(Color.WHITE);
		layout_2.addView(submitButton, submitButtonParams);
	}

	/** {@inheritDoc} */
	@Override
	public void onDestroy() {

		geoPosition.stopUpdateLocalisation();

		super.onDestroy();
	}

	/**
	 * Sélectionne la première adresse de la liste
	 */
	private void selectAddress(List<Address> addresses) {
		// Does nothing when there is no match or the map is not ready yet, so the previous
		// actualPoint is kept.
		if (addresses != null && addresses.size() > 0 && getMap() != null) {
			actualPoint = addresses.get(0);

			// Clearing first keeps a single marker on the map; the camera then zooms to level 18
			// on the new point.
			getMap().clear();
			LatLng latlng = new LatLng(actualPoint.getLatitude(), actualPoint.getLongitude());

			getMap().addMarker(new MarkerOptions().position(latlng).draggable(true));
			getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 18));
		}
	}

	/**
	 * Execute le service de recherche
	 */
	private void executeSearch() {
		try {
			// Asks for at most one match; an IOException, such as when the geocoding service
			// cannot be reached, is only logged and leaves the selection unchanged.
			List<Address> addresses = myGeocoder.getFromLocationName(searchBar.getText().toString(), 1);
			selectAddress(addresses);
		} catch (IOException e) {
			Log.e(TAG, "[executeSearch] Failed to execute search", e);
		}
	}

	/**
	 * Recherche autour de la positon actuel
	 */
	private void searchNearMe() {

		if (PropertiesUtil.useGeoLocalisation(this)) {
			try {
				// Returns null when no position is known yet, and in that case nothing is
				// selected.
				Location actualLocation = GeoPositionManager.getActualLocation();
				if (actualLocation != null) {
					List<Address> addresses = myGeocoder.getFromLocation(actualLocation.getLatitude(), actualLocation.getLongitude(), 1);
					selectAddress(addresses);
				}
			} catch (IOException e) {
				Log.e(TAG, "[searchNearMe] Failed to search near me", e);
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	protected ArrayList<Parcelable> getResults() {
		ArrayList<Parcelable> resultList = new ArrayList<Parcelable>();
		if (actualPoint != null) {
			resultList.add(actualPoint);
		}
		return resultList;
	}

	protected int getHeightLayout() {
		return LayoutParams.MATCH_PARENT;
	}

	protected int getWidthLayout() {
		return LayoutParams.MATCH_PARENT;
	}

	/** {@inheritDoc} */
	@Override
	public void onMapReady(GoogleMap googlemap) {
		map = googlemap;

		if (map != null) {
			map.getUiSettings().setMyLocationButtonEnabled(false);
			map.getUiSettings().setZoomControlsEnabled(false);
			map.getUiSettings().setCompassEnabled(false);

			// setMyLocationEnabled requires a location permission, so it is only called when fine
			// or coarse location is granted; the property then decides whether the layer is shown.
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
							ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				map.setMyLocationEnabled(PropertiesUtil.useGeoLocalisation(this));
			}

			map.setOnMarkerDragListener(new OnMarkerDragListener() {

				public void onMarkerDragStart(Marker marker) {

				}

				// Reverse-geocodes the dropped position into actualPoint without redrawing the
				// marker; if no address is found, the previous point is kept.
				public void onMarkerDragEnd(Marker marker) {

					LatLng latlng = marker.getPosition();
					if (latlng != null) {
						try {
							List<Address> addresses = myGeocoder.getFromLocation(latlng.latitude, latlng.longitude, 1);
							if (addresses != null && addresses.size() > 0) {
								actualPoint = addresses.get(0);
							}
						} catch (IOException e) {
							Log.e(TAG, "[onMarkerDragEnd] Failed to update point", e);
						}

					}
				}

				public void onMarkerDrag(Marker marker) {

				}
			});
		}
		// Runs even when the map is null, so the controls still appear.
		addSubViews();

		// A preset place is passed as a list of Address; when there is none, the map starts from
		// the device position instead.
		ArrayList<Address> referentiel = getIntent().getParcelableArrayListExtra("referentiel_values");

		if (referentiel != null && referentiel.size() > 0) {
			/* On repasse le point enreg */
			selectAddress(referentiel);
		} else {
			/* On va vers la derniere position connue */
			searchNearMe();
		}
	}

	/**
	 * @return the map
	 */
	public GoogleMap getMap() {
		// Returns null until onMapReady has run.
		return map;
	}

}
