/*
 * Map module that draws a driving route from the user's current position to the location of the
 * first entity in its list. initAnnotations resolves that location, stores start and target in
 * fields, and runs the RoutingTask; the task calls back onRoutingSuccess, which draws the
 * polyline, two markers and fits the camera, or onRoutingFailure, which just zooms onto the first
 * entity. Marker and line styles may be supplied with setSettings before the route arrives;
 * otherwise defaults are made in drawRoute. A custom directions host is read from plugin settings
 * once, in the constructor.
 */
package com.zenravel.core.ui.view.module.custom;

import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.enums.TravelMode;
import com.zenravel.client.android.mobyk.exception.SettingsException;
import com.zenravel.client.android.mobyk.facade.accessor.EntityContentAccessorFacade;
import com.zenravel.client.android.mobyk.object.direction.Route;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.modules.MapModuleVo;
import com.zenravel.client.android.mobyk.services.task.RoutingListener;
import com.zenravel.client.android.mobyk.services.task.RoutingTask;
import com.zenravel.client.android.mobyk.utils.DirectionUtil;
import com.zenravel.client.android.mobyk.utils.GeoUtils;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.CoreUiPlugin;
import com.zenravel.core.ui.view.module.MapController;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.path.parser.PathParser;

public class NavigationModuleView<T extends ViewGroup> extends MapController<T> implements RoutingListener {
	private PolylineOptions options;
	private MarkerOptions markerSource;
	private MarkerOptions markerTarget;
	/**
	 * Created in the constructor for driving mode with this view registered as its listener, so
	 * the routing callbacks below land here.
	 */
	private RoutingTask task = null;
	private LatLng start;
	private LatLng target;
	private static final String TAG = "NavigationModuleView";

	public NavigationModuleView(IMobyActivity rootActivity, MapModuleVo map, MobyController.PageLayoutManager manager) {
		super(rootActivity, map,manager);
		task = new RoutingTask(TravelMode.DRIVING);
		task.registerListener(this);
		// the setting "directionsHost" of mbvcoreui, when set, replaces the Google Directions host
		try {
			DirectionUtil.setHost(rootActivity.getSettingsAccessor().getCustomSettingsString(CoreUiPlugin.PLUGIN_ID, "directionsHost"));
		} catch (SettingsException e) {
			// When the setting is absent the exception is only logged and the directions host is
			// left unchanged.
			Log.d(TAG, "[NavigationModuleView] Google Directions host");
		}
	}

	/**
	 * Any argument left null is replaced by a default the first time drawRoute runs.
	 */
	public void setSettings(MarkerOptions source,MarkerOptions target,PolylineOptions p){
		this.options=p;
		this.markerSource = source;
		this.markerTarget = target;
	}

	public void drawRoute(PolylineOptions routeOptions, LatLng start, LatLng end){

		if(getMap()!=null){

			// Default line is blue, 10 pixels wide.
			if(options==null){
				options = new PolylineOptions();
				options.color(Color.BLUE);
				options.width(10);
			}

			// The options object lives in the field, so points from each call are appended to
			// those already held.
			options.addAll(routeOptions.getPoints());
			getMap().addPolyline(options);

			// A caller-supplied marker style is kept and only moved to the route start; otherwise
			// a plain marker is created.
			if(markerSource!=null)
				markerSource.position(start);
			else {
				markerSource = new MarkerOptions();
				markerSource.position(start);
			}
			getMap().addMarker(markerSource);
			if(markerTarget!=null)
				markerTarget.position(end);
			else {
				markerTarget = new MarkerOptions();
				markerTarget.position(end);
			}

			getMap().addMarker(markerTarget);
			// Builds the map camera update to include the coordinates of the route.
			LatLngBounds.Builder b = new LatLngBounds.Builder();
			for (LatLng latLng : routeOptions.getPoints()) {
				b.include(latLng);
			}
			// The 100 pixel padding keeps the route ends and markers clear of the map edges.
			getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 100));
		}
	}

	@Override
	public void onRoutingFailure() {
		Log.d(TAG, "[onRoutingFailure]");

		// Falls back to the first entity only when there is one and the map exists.
		if(mapMobyts!=null && mapMobyts.size()>0 && this.getMap()!=null){

			initAnnotation(mapMobyts.get(0), 0);
			IEntity entity = mapMobyts.get(0);
			IContentAccessor contentAccessor = getMobyContext().getContentAccessor();
			// The relative accessor points path lookups at this entity, so the map field path
			// below resolves against its content.
			contentAccessor.setRelativeAccessor(new EntityContentAccessorFacade(entity));

			PathParser parser = new PathParser(contentAccessor);
			String location = parser.parseString(getModuleMap().getMapField());

			LatLng latLng = GeoUtils.getLatLng(location);
			// Zoom 18 is a close street-level view centred on the entity.
			getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));

		}
	}

	@Override
	public void onRoutingStart() {
		Log.d(TAG, "[onRoutingStart]");
	}

	@Override
	public void onRoutingSuccess(PolylineOptions mPolyOptions, Route route) {
		Log.d(TAG, "[onRoutingSuccess] ");

		// start and target come from the fields set by initAnnotations before the task was run.
		drawRoute(mPolyOptions, start, target);
	}

	/**
	 * Marker taps are ignored in this view.
	 */
	@Override
	protected void clickOnMarkerMobyt(Marker marker, Integer index) {

	}


	protected void initAnnotations(IEntitiesResult list) {
		if (list != null && mMapFragment != null && getMap() != null) {
			// Kept so onRoutingFailure can reach the first entity later.
			mapMobyts = list.getMobytList();

			if(list.size()>0){
				IEntity entity = list.getMobytList().get(0);
				IContentAccessor contentAccessor = getMobyContext().getContentAccessor();
				contentAccessor.setRelativeAccessor(new EntityContentAccessorFacade(entity));

				PathParser parser = new PathParser(contentAccessor);
				String location = parser.parseString(getModuleMap().getMapField());
				// The user position must be known here; its latitude and longitude become the
				// route start.
				start = new LatLng(this.getRootActivity().getUserPosition().getLatitude(), this.getRootActivity().getUserPosition().getLongitude());
				// The parsed location is expected as "lat,lng"; for example "48.85,2.35" gives
				// target (48.85, 2.35), while a value without a comma or with non-numeric parts
				// throws.
				target = new LatLng(Double.parseDouble(location.split(",")[0]) , Double.parseDouble(location.split(",")[1]));
				task.execute(start, target);
			}

		}
	}

}
