/*
 * Overlays a map fragment on a rectangle element of a slider blank page and puts a marker on it.
 * Once the parent draw succeeds, draw finds the element by the tag from getMapElementUid, and
 * setupMap adds a frame container that copies the element's layout, then commits a MapViewFragment
 * into it. Each printMobyt then passes its entity to updateMapWithMobyt. That method reads
 * comma-separated coordinates from the field given by getLatLonFieldId, falls back to a Store's
 * latlon, and adds a marker. Subclasses supply the element tag and the field id.
 */
package com.zenravel.delmazza.module;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.element.RectElementView;
import com.zenravel.delmazza.view.MapViewFragment;
import com.zenravel.mbv_commerce_plugin.entity.Store;
import com.zenravel.mobyk.R;
import com.zenravel.plugin.richui.rich_ui.legacy.slider.ParentModule;

public abstract class SliderBlankPageWithMapModuleView extends ParentModule{

    /**
     * Set only by draw. It stays null when the page has no element with the map tag, and then no
     * map is created.
     */
    protected RectElementView mMapContainer = null;

    protected MapViewFragment mMap;

    /**
     * Holds the parts of the last coordinate string after splitting on commas; only the first two
     * parts are read.
     */
    protected String[] mCoords;

    public SliderBlankPageWithMapModuleView(IMobyActivity context, BlankPageModuleVo moduleVo, MobyController.PageLayoutManager pageLayoutManager) {
        super(context, moduleVo, pageLayoutManager);
    }

    @Override
    public boolean draw() {
        boolean isDraw = super.draw();
        if (isDraw) {
            // Chercher l'élément
            this.mMapContainer = (RectElementView) getBaseView().findViewWithTag(getMapElementUid());

            if (mMapContainer != null) {
                setupMap();
            }


        }
        return isDraw;
    }

    @Override
    public void bodyIsReady() {
        super.bodyIsReady();
    }

    @Override
    public void printMobyt(IEntity entity) {
        super.printMobyt(entity);
        updateMapWithMobyt(entity);
    }

    private void setupMap(){
        // récupérer les attributs de design de l'élément
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMapContainer.getLayoutParams();

        // Créer le FragmentContainer et appliquer les attributs de design
        FrameLayout container = new FrameLayout(getContext());
        // Copying the element's RelativeLayout params gives the map the element's place and size;
        // the cast requires the element to sit in a RelativeLayout.
        container.setLayoutParams(params);
        // The transaction below adds the map by this fixed id, so the container must already be in
        // the view tree under it when the transaction runs.
        container.setId(R.id.map);


        // ajouter le container dans la page
        scrollChild.addView(container);

        // Instancier la carte
        mMap = new MapViewFragment();

        // Ajouter la carte au fragment Manager
        FragmentTransaction tx = getMobyContext().getActivity().getSupportFragmentManager().beginTransaction();
        tx.add(R.id.map, mMap, "Map");
        tx.commit();
    }

    private void updateMapWithMobyt(IEntity entity) {

        // If setupMap never ran, mMap is null and printing an entity leaves the map untouched.
        if (entity != null && mMap != null) {
            String tmpCoords = entity.getStringContentByFieldId(getLatLonFieldId());

            // À défaut, prendre les coordonnées du dernier magasin de la liste
            if (tmpCoords == null && getEntities() != null) {
                for (final IEntity entityTmp : getEntities().getCurrentEntities()) {
                    if (entityTmp instanceof Store) {
                        tmpCoords = ((Store) entityTmp).getLatlon();
                    }
                }
            }

            if (tmpCoords != null) {
                // For example, "45.5,-73.6" splits into "45.5" and "-73.6", which give a marker at
                // those two numbers; text without a comma yields one part and no marker.
                mCoords = tmpCoords.split(",");

                if (mCoords.length >= 2) {
                    mMap.addMarker(Double.parseDouble(mCoords[0]), Double.parseDouble(mCoords[1]), true);
                }
            }
            // Scrolling is disabled on every print that has a map, whether or not a marker was
            // added.
            mMap.disableScroll();
        }
    }

    protected abstract String getMapElementUid();

    protected abstract Integer getLatLonFieldId();


}
