/*
 * Blank page that replaces a placeholder element with a map fragment and marks the printed
 * entity's coordinates on it. After a successful draw it looks up the view tagged with
 * getMapElementUid. If found, it adds a FrameLayout with that view's layout params to scrollChild,
 * commits the MapViewFragment into it and hides the placeholder. Each printMobyt then reads a
 * "lat,lon" string from the entity and adds a marker.
 */
package com.zenravel.delmazza.module;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.view.module.BlankPageController;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.element.RectElementView;
import com.zenravel.delmazza.view.MapViewFragment;
import com.zenravel.mbv_commerce_plugin.entity.Store;
import com.zenravel.mobyk.R;

public abstract class BlankPageWithMapModuleView extends BlankPageController<RelativeLayout> {
    protected RectElementView mMapContainer;
    protected MapViewFragment mMap;
    protected String[] mCoords;

    public BlankPageWithMapModuleView(IMobyActivity mobyContext, BlankPageModuleVo module, MobyController.PageLayoutManager pageManager) {
        super(mobyContext, module, pageManager);
    }

    @Override
    public boolean draw() {
        boolean isDraw =  super.draw();
        if(isDraw){
            // If no view carries the tag, no map is set up, mMap stays null and printing adds no
            // marker.
            this.mMapContainer = (RectElementView) getBaseView().findViewWithTag(this.getMapElementUid());
            if(this.mMapContainer != null){
                this.setupMap();
            }
        }

        return isDraw;
    }

    protected abstract String getMapElementUid();

    @Override
    public void printMobyt(IEntity entity) {
        super.printMobyt(entity);
        this.updateMapWithMobyt(entity);
    }

    protected abstract Integer getLatLonFieldId();

    private void setupMap() {
        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) mMapContainer.getLayoutParams();

        FrameLayout fl = new FrameLayout(getContext());
        fl.setLayoutParams(llp);
        // The fragment transaction finds its container through this id.
        fl.setId(R.id.map);
        scrollChild.addView(fl);

        mMap = new MapViewFragment();

        FragmentTransaction ft = getMobyContext().getActivity().getSupportFragmentManager().beginTransaction();
        ft.add(R.id.map, mMap, "Map");
        // commit is asynchronous, so the fragment may not be attached yet when the first entity is
        // printed.
        ft.commit();

        mMapContainer.setVisibility(View.GONE);
    }

    private void updateMapWithMobyt(IEntity entity) {
        if (entity != null) {
            // The field value is read first; for a Store, its own latlon replaces it, even when
            // that is null.
            String latLon = entity.getStringContentByFieldId(getLatLonFieldId());

            if (entity instanceof Store) {
                latLon = ((Store) entity).getLatlon();
            }

            if (latLon != null) {
                // For example, "45.5,-73.6" splits into latitude 45.5 and longitude -73.6; fewer
                // than two parts adds no marker, and a non-numeric part makes parseDouble throw
                // NumberFormatException.
                mCoords = latLon.split(",");
                if (mCoords.length >= 2 && mMap != null) {
                    mMap.addMarker(Double.parseDouble(mCoords[0]), Double.parseDouble(mCoords[1]), true);
                }

            }

            if (mMap != null) {
                // Once the map exists, scrolling is disabled for every printed entity, with or
                // without coordinates.
                mMap.disableScroll();
            }

        }

    }

    @Override
    public void bodyIsReady() {
        super.bodyIsReady();

    }
}
