/*
 * Shows a list of entities as markers on a Google map, and slides up a cell with the selected
 * entity's content. draw() adds a SupportMapFragment and asks for the map asynchronously.
 * onMapReady then sets up the map, its listeners and the location button, and replays any entities
 * that updateViewWithEntities cached before the map existed. initAnnotations places one marker per
 * entity that has coordinates, storing each marker's index in markerPositions and keeping
 * mapMobyts in the same order. Marker clicks, previous/next navigation and hideCell all share the
 * selection state held in actualPosition and currentMarker. Subclasses override getIcon and the
 * should* hooks to set marker icons and how the camera first opens.
 */
package com.zenravel.core.ui.view.module;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.facade.accessor.EntityContentAccessorFacade;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.MapModuleVo;
import com.zenravel.client.android.mobyk.utils.AnimationUtils;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.client.android.mobyk.utils.CompatibilityUtils;
import com.zenravel.client.android.mobyk.utils.GeoUtils;
import com.zenravel.client.android.mobyk.utils.MediaUtils;
import com.zenravel.client.android.mobyk.utils.PropertiesUtil;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.utils.ViewUtils;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.client.android.mobyk.view.module.CellController;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.client.android.mobyk.view.module.ModuleEvent;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.path.parser.PathParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapController<T extends ViewGroup> extends BodyController<T> implements OnMapReadyCallback {

	private static final String TAG = MapController.class.getSimpleName();
	/**
	 * Set by the first successful draw and nulled by clearModule; initAnnotations places no
	 * markers while it is null.
	 */
	protected SupportMapFragment mMapFragment;
	/**
	 * onMapReady accepts either the fine or the coarse permission, but getUserPosition only checks
	 * the fine one.
	 */
	private static final String MAP_PERMISSIONS[] = { Manifest.permission.ACCESS_FINE_LOCATION };
	private static final String MAP_PERMISSIONS_COARSE[] = { Manifest.permission.ACCESS_COARSE_LOCATION };

	/**
	 * Null until onMapReady runs; the zoom and camera helpers call getMap() without a null check,
	 * so they must only run after that.
	 */
	private GoogleMap map;

	/**
	 * Holds only the entities that produced a marker, in marker order, so index i here matches
	 * marker position i in markerPositions; null until the first initAnnotations.
	 */
	protected List<IEntity> mapMobyts;
	/**
	 * Entities received before the map was ready; only the latest result is kept, and mapIsReady
	 * consumes it once.
	 */
	protected IEntitiesResult cacheMobyts;
	protected Map<Marker, Integer> markerPositions = new HashMap<Marker, Integer>();
	/**
	 * Index into mapMobyts of the selected entity. It starts at 0, and neither hideCell nor
	 * refresh resets it.
	 */
	protected Integer actualPosition = 0;
	protected Button myLocationButton;
	/**
	 * Marker currently showing the selected icon, or null when nothing is selected.
	 */
	protected Marker currentMarker;
	/**
	 * Null while no cell is shown; initCellView creates it lazily and hideCell drops it.
	 */
	protected CellController<T> cellView = null;

	public MapController(IMobyActivity activity, MapModuleVo module, MobyController.PageLayoutManager<T> viewManager) {
		super(activity, module, viewManager);
	}

	protected MapModuleVo getModuleMap() {
		return (MapModuleVo) module;
	}

	@Override
	public T getElementContainer() {
		// Returns null whenever the cell is hidden.
		return cellView != null ? cellView.getView() : null;
	}

	@Override
	public RelativeLayout getBackgroundContainer() {
		return this.getBaseView();
	}

	protected GoogleMap getMap() {
		return map;
	}

	@Override
	public boolean draw() {
		if (super.draw()) {
			// Later draws find the fragment already present and return true without adding a
			// second map.
			if (mMapFragment == null) {
				// the container needs an id to host the map fragment
				bodyContainer.setId(98078);
				mMapFragment = SupportMapFragment.newInstance();
				// The callback is registered before the fragment is committed; onMapReady fires
				// later, once the map exists.
				mMapFragment.getMapAsync(this);
				FragmentTransaction fragmentTransaction = getMobyContext().getActivity().getSupportFragmentManager()
						.beginTransaction();
				fragmentTransaction.add(bodyContainer.getId(), mMapFragment, "Map");
				fragmentTransaction.commit();
			}
			return true;
		}
		return false;
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		if (map != null) {
			map.getUiSettings().setMyLocationButtonEnabled(false);
			map.getUiSettings().setZoomControlsEnabled(false);
			map.getUiSettings().setCompassEnabled(false);

			// The permission is checked twice, through ApplicationUtils and then through
			// ActivityCompat. If the first check passes but neither ActivityCompat check does, the
			// method returns early: listeners, subviews and cached entities are then skipped, and
			// cacheMobyts keeps its value.
			if (ApplicationUtils.hasPermissions(getContext(), MAP_PERMISSIONS)
					|| ApplicationUtils.hasPermissions(getContext(), MAP_PERMISSIONS_COARSE)) {
				if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						|| ActivityCompat.checkSelfPermission(getContext(),
								Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					// The blue-dot layer follows the app's geolocalisation setting, even when
					// permission is held.
					map.setMyLocationEnabled(PropertiesUtil.useGeoLocalisation(getContext()));
				} else {
					return;
				}
			}

			// Both long and short taps on empty map hide the cell, so the selection is dropped.
			map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
				@Override
				public void onMapLongClick(LatLng point) {
					hideCell();
				}
			});

			map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng point) {
					hideCell();
				}
			});
			map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					// The marker's stored index drives selection; passing true keeps the user's
					// current zoom level.
					clickOnMarkerMobyt(marker, markerPositions.get(marker));
					// returning true keeps the default info window from showing
					return true;
				}
			});
			// The button is added before cached entities are drawn, so it sits below any cell
			// created by a first selection.
			addSubViews();
			mapIsReady();
		}
	}

	protected void mapIsReady() {
		if (cacheMobyts != null) {
			initAnnotations(cacheMobyts);
			// Cleared so that a later onMapReady does not place the same markers twice.
			cacheMobyts = null;
		}
	}

	protected void clickOnMarkerMobyt(Marker marker, Integer position) {
		selectMobyt(marker, position, true);
	}

	/**
	 * Step one restores the previously selected marker's icon. The new entity is applied only if
	 * the position is in range. For example, with actualPosition 0, selectPreviousMobyt passes -1:
	 * the old marker is deselected and currentMarker is cleared, but actualPosition stays 0 and
	 * the cell keeps its content.
	 */
	protected void selectMobyt(Marker marker, Integer position, boolean zoom) {
		if (currentMarker != null) {
			updateCurrentMarker(currentMarker, getMobytVoByPosition(actualPosition), false);
			currentMarker = null;
		}
		IEntity mobytVo = getMobytVoByPosition(position);
		if (mobytVo != null) {
			currentMarker = marker;
			actualPosition = position;
			updateCurrentMarker(marker, mobytVo, true);
			zoomToMobyt(mobytVo, zoom);
			// Called last, so the cell's previous/next buttons see the updated actualPosition.
			initCellView(mobytVo);
		}
	}

	protected void addSubViews() {
		if (PropertiesUtil.useGeoLocalisation(getContext())) {
			myLocationButton = new Button(getContext());
			// The button image is looked up by resource name at runtime in the app's own package.
			CompatibilityUtils.setDrawable(myLocationButton, new BitmapDrawable(getContext().getResources(), BitmapFactory
					.decodeResource(getContext().getResources(), getContext().getResources().getIdentifier("user_position_button_2",
							"drawable", getContext().getPackageName()))));
			myLocationButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					searchNearMe();
				}
			});
			RelativeLayout.LayoutParams mLocationButtonParams = new RelativeLayout.LayoutParams(SizeUtils.getOptimalWidth(
					getContext(), 37), SizeUtils.getOptimalHeight(getContext(), 37));
			// The top margin puts the 37-unit-high button 5 scaled units above the bottom of the
			// container, 268 scaled units from the left. This needs bodyContainer to have layout
			// params with a height.
			mLocationButtonParams.topMargin = bodyContainer.getLayoutParams().height - SizeUtils.getOptimalHeight(getContext(), 42);
			mLocationButtonParams.leftMargin = SizeUtils.getOptimalWidth(getContext(), 268);
			bodyContainer.addView(myLocationButton, mLocationButtonParams);
		}
	}

	protected void searchNearMe() {
		zoomToUser();
		hideCell();
	}

	@Override
	public void clearModule() {
		super.clearModule();
		if (mMapFragment != null) {
			FragmentTransaction fragmentTransaction = getMobyContext().getActivity().getSupportFragmentManager().beginTransaction();
			fragmentTransaction.remove(mMapFragment);
			fragmentTransaction.commitAllowingStateLoss();
			mMapFragment = null;
		}
	}

	@Override
	public void selectPreviousMobyt() {
		// There is no bounds check here; selectMobyt(Marker, Integer, boolean) ignores positions
		// outside mapMobyts.
		selectMobyt(actualPosition - 1);
	}

	@Override
	public void selectNextMobyt() {
		selectMobyt(actualPosition + 1);
	}

	/**
	 * Finds the marker by reverse lookup and passes false, which uses the fixed mobyt zoom of 16.
	 */
	protected void selectMobyt(Integer position) {
		Marker newMarker = getMarkerByPosition(position);
		selectMobyt(newMarker, position, false);
	}

	protected void updateCurrentMarker(Marker marker, IEntity mobytVo, boolean select) {
		if (marker != null) {
			// The default getIcon returns 0, which leaves the marker's icon unchanged; subclasses
			// return a drawable id above 0.
			int iconIdentifier = getIcon(mobytVo, select);
			if (iconIdentifier > 0) {
				marker.setIcon(BitmapDescriptorFactory.fromResource(iconIdentifier));
			}
		}
	}

	protected IEntity getMobytVoByPosition(int position) {
		// Returns null for negative positions, for positions past the end and before any entities
		// load.
		if (mapMobyts != null && position >= 0 && mapMobyts.size() > position) {
			return mapMobyts.get(position);
		}
		return null;
	}

	protected void zoomToMobyt(IEntity mobytItem, boolean allowPersistentZoom) {
		LatLng mobytLatLng = getLatLngFromMobyt(mobytItem);
		float zoom = getZoom("mobyt", allowPersistentZoom);
		// When the entity's coordinates can't be parsed, animateCamera receives null and the
		// camera does not move.
		animateCamera(mobytLatLng, zoom);
	}

	protected void zoomToUser() {
		LatLng userPosition = getUserPosition();
		if (userPosition != null) {
			animateCamera(userPosition, getZoom("user", false));
		}
	}

	/**
	 * "user" gives 18, "mobyt" gives 16 or, when persistent zoom is allowed, the camera's current
	 * zoom; any other key gives 18. The 18 set first in the mobyt case is always overwritten.
	 */
	protected float getZoom(String item, boolean allowPersistentZoom) {
		float zoom = 0;
		switch (item) {
		case "user":
			zoom = 18;
			break;
		case "mobyt":
			zoom = 18;
			if (allowPersistentZoom) {
				zoom = getMap().getCameraPosition().zoom;
			} else {
				zoom = 16;
			}
			break;
		default:
			zoom = 18;
		}
		return zoom;
	}

	protected void zoomToGroupedAnnotations() {
		// Assumes initAnnotations has already run, since mapMobyts is dereferenced without a null
		// check.
		if (mapMobyts.size() > 0) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			LatLng mobytLatLng = null;
			for (IEntity mobytVo : mapMobyts) {
				mobytLatLng = getLatLngFromMobyt(mobytVo);
				if (mapMobyts.size() > 1) {
					builder.include(mobytLatLng);
				}
			}

			// With two or more entities the camera fits their bounds with 50 pixels of padding.
			// With exactly one it centres on that entity at zoom 16. Both moves are instant rather
			// than animated.
			if (mapMobyts.size() > 1) {
				LatLngBounds bounds = builder.build();
				CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 50);
				getMap().moveCamera(cu);
			} else {
				CameraUpdate center = CameraUpdateFactory.newLatLngZoom(mobytLatLng, getZoom("mobyt", false));
				getMap().moveCamera(center);
			}
		}
	}

	protected void initCellView(IEntity mobytVo) {
		// The cell is built once and reused for later selections. Its background depends on
		// getCellBgType: "cellbgcolor", "cellbgskin" (only if a skin id is set and its drawable
		// resolves) or "cellbgshade".
		if (cellView == null) {
			cellView = new CellController<T>(getMobyContext(), getModuleMap().getCellHeight(), mViewManager);
			RelativeLayout.LayoutParams cellViewParams = createLayoutParams();

			if (getModuleMap().getCellBgType().equals("cellbgcolor")) {
				cellView.getView().setBackgroundColor(getModuleMap().getCellBackgroundColor());
			}
			if (getModuleMap().getCellSkinId() != null && getModuleMap().getCellBgType().equals("cellbgskin")) {
				Drawable skinDrawable = MediaUtils.getSkinDrawable(getMobyContext(), getModuleMap().getCellSkinId());
				if (skinDrawable != null) {
					CompatibilityUtils.setDrawable(cellView.getView(), skinDrawable);
				}
			}
			if (getModuleMap().getCellBgType().equals("cellbgshade")) {
				BGShadeVo shade = getModuleMap().getCellBGShade();
				ViewUtils.addGradientToView(cellView.getView(), shade);
			}

			cellView.getView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectCell();
				}
			});
			drawElementsInGroupView(cellView.getView());

			bodyContainer.addView(cellView.getView(), cellViewParams);
			animateWhenCellViewAppear(cellView);
		}

		// Content is rebound and ON_LOAD_CELL is published only when the entity changes, so
		// reselecting the shown entity does not publish again.
		if (!mobytVo.getUid().equals(cellView.getMobytUid())) {
			cellView.setMobytUid(mobytVo.getUid());
			updateMobytContentOfView(cellView.getView(), mobytVo);

			ModuleEvent event = new ModuleEvent(EventTypeEnum.ON_LOAD_CELL, MapController.this);
			publish(getMobyContext(), event, null);
		}
		if (actualPosition == 0) {
			hidePreviousButton(cellView.getView(), true);
		} else {
			hidePreviousButton(cellView.getView(), false);
		}
		// This hides the button at each end. For example, with 3 entities and actualPosition 2,
		// 2+1>=3 hides next; at position 0, previous is hidden.
		if (actualPosition + 1 >= mapMobyts.size()) {
			hideNextButton(cellView.getView(), true);
		} else {
			hideNextButton(cellView.getView(), false);
		}
	}

	protected void animateWhenCellViewAppear(CellController cellView) {
		// Slides the new cell up, with 350 as the duration argument.
		AnimationUtils.animateTranslateUp(cellView.getView(), 350, null);
	}

	protected RelativeLayout.LayoutParams createLayoutParams() {
		// The cell spans the full screen width and uses the module's cell height, scaled by
		// SizeUtils.
		RelativeLayout.LayoutParams cellViewParams = new RelativeLayout.LayoutParams(SizeUtils.getScreenWidth(getContext()), SizeUtils.getOptimalHeight(getContext(),
				getModuleMap().getCellHeight()));
		return cellViewParams;
	}

	protected void hideCell() {
		// Runs even without a cell, because updateCurrentMarker ignores a null marker.
		// currentMarker is left set, so the next selection resets its icon again.
		updateCurrentMarker(currentMarker, getMobytVoByPosition(actualPosition), false);
		if (cellView != null) {
			bodyContainer.removeView(cellView.getView());
			AnimationUtils.animateDisappear(cellView.getView(), 100);
			cellView = null;
		}
	}

	@Override
	public void bodyIsReady() {
		// Notifies that the body module is loaded before the superclass handling runs.
		notifyBodyModuleIsLoaded();
		super.bodyIsReady();
	}

	@Override
	public void updateViewWithEntities(IEntitiesResult mobyts) {
		super.updateViewWithEntities(mobyts);
		// Before the map is ready, the result is cached instead; a newer result replaces an older
		// cached one.
		if (getMap() != null) {
			initAnnotations(mobyts);
		} else {
			cacheMobyts = mobyts;
		}
	}

	protected void initAnnotations(IEntitiesResult mobyts) {
		if (mobyts != null && mMapFragment != null) {
			List<IEntity> myMobyts = mobyts.getMobytList();
			// The counter only advances for entities that produced a marker, so skipped entities
			// leave no gaps. For example, with A (no coordinates), B and C, B gets 0, C gets 1 and
			// mapMobyts is [B, C].
			int i = 0;
			mapMobyts = new ArrayList<IEntity>();
			for (IEntity mobytVo : myMobyts) {
				Marker newMarker = initAnnotation(mobytVo, i);
				if (newMarker != null) {
					i++;
					mapMobyts.add(mobytVo);
				}
			}
			// Only one opening behaviour runs. With the default hooks the first entity is
			// selected, so grouped centering is reached only when a subclass turns off selection.
			if (shouldSelectFirstMobyt()) {
				selectMobyt(0);
			} else if (shouldCenterToUserPosition()) {
				zoomToUser();
			} else if (shouldCenterToGroupedAnnotations()) {
				zoomToGroupedAnnotations();
			}
		}
	}

	protected void animateCamera(LatLng latLng, float zoom) {
		// A null position, from unparseable coordinates or an unknown user location, leaves the
		// camera where it is.
		if (latLng != null) {
			getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
		}
	}

	protected Marker initAnnotation(final IEntity mobytVo, int position) {
		LatLng mobytLatLng = null;
		if (mobytVo != null) {
			mobytLatLng = getLatLngFromMobyt(mobytVo);
			if (mobytLatLng != null) {
				MarkerOptions options = new MarkerOptions().position(mobytLatLng);
				Marker newMarker = getMap().addMarker(options);
				// The marker starts with the map's default icon, then gets the unselected icon
				// from getIcon if one is given.
				updateCurrentMarker(newMarker, mobytVo, false);
				if (newMarker != null) {
					markerPositions.put(newMarker, position);
				}
				return newMarker;
			}
		}
		return null;
	}

	protected Marker getMarkerByPosition(int position) {
		if (markerPositions != null) {
			for (Marker marker : markerPositions.keySet()) {
				// Linear scan over all markers. The stored Integer is unboxed, so the comparison
				// is by value.
				if (marker != null && markerPositions.get(marker) == position) {
					return marker;
				}
			}
		}
		return null;
	}

	protected void selectCell() {
		// Tapping the cell publishes ON_CLICK with this controller as the source.
		ModuleEvent event = new ModuleEvent(EventTypeEnum.ON_CLICK, MapController.this);
		publish(getMobyContext(), event, null);
	}

	@Override
	public String getSelectedMobytId() {
		// Because actualPosition survives hideCell, this still returns the last selected uid after
		// the cell is closed.
		if (mapMobyts != null && mapMobyts.size() > 0 && mapMobyts.size() > actualPosition && actualPosition >= 0) {
			IEntity mobytVo = mapMobyts.get(actualPosition);
			if (mobytVo != null) {
				return mobytVo.getUid();
			}
		}
		return null;
	}

	@Override
	public void refresh() {
		// Clears markers, the entity list, the cell and the marker index, but keeps
		// actualPosition.
		super.refresh();
		if (mMapFragment != null && getMap() != null) {
			map.clear();
		}
		if (mapMobyts != null) {
			mapMobyts.clear();
		}
		if (cellView != null) {
			hideCell();
		}
		if (markerPositions != null) {
			markerPositions.clear();
		}
		currentMarker = null;
	}

	protected LatLng getLatLngFromMobyt(IEntity mobytVo) {
		IContentAccessor contentAcessor = getMobyContext().getContentAccessor();
		// This changes the shared content accessor's relative target to this entity before
		// evaluating the module's map field path. The resulting string is then converted to
		// coordinates by GeoUtils.
		contentAcessor.setRelativeAccessor(new EntityContentAccessorFacade(mobytVo));
		PathParser pathParser = new PathParser(contentAcessor);
		String geoloc = pathParser.parseString(getModuleMap().getMapField());
		return GeoUtils.getLatLng(geoloc);
	}

	protected LatLng getUserPosition() {
		// Needs both the geolocalisation setting and the fine permission. Coarse-only access, or
		// no current fix, returns null.
		if (PropertiesUtil.useGeoLocalisation(getContext()) && ApplicationUtils.hasPermissions(getContext(), MAP_PERMISSIONS)) {
			Location userLocation = getMap().getMyLocation();
			if (userLocation != null) {
				return new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
			}
		}
		return null;
	}

	protected float getDistanceUserFromMobyt(int position) {
		IEntity mobytItem = getMobytVoByPosition(position);
		if (mobytItem != null) {
			return GeoUtils.distanceBetween(getLatLngFromMobyt(mobytItem), getUserPosition());
		}
		// Returns -1 when there is no entity at the position.
		return -1;
	}

	protected int getIcon(IEntity mobytItem, boolean isActual) {
		return 0;
	}

	@Override
	public boolean internalBack() {
		return false;
	}

	protected boolean shouldCenterToGroupedAnnotations() {
		// Default hooks: select the first entity, don't centre on the user, and fall back to
		// fitting all markers.
		return true;
	}

	protected boolean shouldCenterToUserPosition() {
		return false;
	}

	protected boolean shouldSelectFirstMobyt() {
		return true;
	}
}
