/*
 * Draws the marketplace landing list with a set of grid controllers. Each controller is fetched by
 * id through ModuleUtils and stored in controllersMap under a ControllersMapKeys name.
 * initializeList starts those fetches, and updateViewWithEntities builds a new
 * MarketPlaceHomeAdapter over the current entities and that shared map. publish turns an
 * onRequestRefresh event into a cache-clearing event before passing it on. Detaching the base view
 * sets a flag that makes the next bodyIsReady call refresh once.
 */
package com.zenravel.application.module;

import android.view.View;
import android.widget.RelativeLayout;

import com.zenravel.application.base.event.ClearMarketPlaceLandingCacheEvent;
import com.zenravel.application.module.adapter.MarketPlaceHomeAdapter;
import com.zenravel.application.utils.ControllersMapKeys;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.module.GridController;
import com.zenravel.delmazza.module.ModuleUtils;
import com.zenravel.plugin.context.IContextContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewMarketPlaceLandingModule extends MarketPlaceLandingModule {


    GridController categoriesSectionController;
    GridController homeSectionFooterController;
    GridController homeSectionHeaderController;
    GridController newsHomeSectionCellController;
    GridController orderCellController;
    GridController promoCellController;
    GridController promotionalGameCellController;
    GridController searchSectionController;
    /**
     * Cleared at the start of each update, then pointed at the entity list itself rather than
     * filled, so after a non-null update it is the same list object the adapter receives twice.
     */
    private List<IEntity> sortedList = new ArrayList<>();

    /**
     * Filled only by the getGridController callbacks in initializeList, so a key has no entry
     * until its callback has run. Each new adapter is handed this same map object.
     */
    HashMap<String, GridController> controllersMap = new HashMap<>();

    /**
     * Each id below is passed to ModuleUtils.getGridController in initializeList, and the callback
     * for that id stores its controller under one ControllersMapKeys entry.
     */
    String searchSectionControllerId = "c93da4bb-c470-47f9-aab8-b8d9ef00c63f";
    String categoriesSectionControllerId = "d1d0ec01-a3b2-4713-911c-9bdbdf70929f";
    String homeSectionHeaderControllerId = "e904f7a6-4a46-4072-88e4-0ba64a2865e4";
    String annonceCellControllerId = "8eed6b28-eb69-493e-9877-16bff644f613";
    String homeSectionFooterControllerId = "d36a236d-b2d7-4af2-9a41-19a5957d8e76";
    String orderCellControllerId = "2918c212-9b19-4135-a85d-86b30d4c4526";
    String newsHomeSectionCellId = "84d5d8a1-1083-47f0-a7e0-cb973c24ee49";
    String promotionalGameCellId = "4ec32820-425d-4019-94a0-93564deffa7c";


    public NewMarketPlaceLandingModule(IMobyActivity _mobyActivity, ListModuleVo params, MobyController.PageLayoutManager<RelativeLayout> base_manager) {
        super(_mobyActivity, params, base_manager);

    }

    @Override
    protected void initializeList() {
        super.initializeList();

        // The annonce id supplies promoCellController, which is stored under the PROMO key, not
        // under a key of its own.
        ModuleUtils.getGridController(annonceCellControllerId, getMobyContext(), new IGridModuleListener() {
            @Override
            public void receiveModule(GridController gridController) {

                promoCellController = gridController;
                controllersMap.put(ControllersMapKeys.PROMO.toString(), promoCellController);


            }
        });

        ModuleUtils.getGridController(searchSectionControllerId, getMobyContext(), new IGridModuleListener() {
            @Override
            public void receiveModule(GridController gridController) {

                searchSectionController = gridController;
                controllersMap.put(ControllersMapKeys.SEARCH.toString(), searchSectionController);


            }
        });

        ModuleUtils.getGridController(categoriesSectionControllerId, getMobyContext(), new IGridModuleListener() {
            @Override
            public void receiveModule(GridController gridController) {

                categoriesSectionController = gridController;
                // The key is spelled CATERGORIES as it stands in ControllersMapKeys; a lookup with
                // any other spelling finds nothing.
                controllersMap.put(ControllersMapKeys.CATERGORIES.toString(), categoriesSectionController);

            }
        });

        ModuleUtils.getGridController(homeSectionHeaderControllerId, getMobyContext(), new IGridModuleListener() {
            @Override
            public void receiveModule(GridController gridController) {

                homeSectionHeaderController = gridController;
                controllersMap.put(ControllersMapKeys.HEADER.toString(), homeSectionHeaderController);

            }
        });

        ModuleUtils.getGridController(homeSectionFooterControllerId, getMobyContext(), new IGridModuleListener() {
            @Override
            public void receiveModule(GridController gridController) {

                homeSectionFooterController = gridController;
                controllersMap.put(ControllersMapKeys.FOOTER.toString(), homeSectionFooterController);

            }
        });

        ModuleUtils.getGridController(orderCellControllerId, getMobyContext(), new IGridModuleListener() {
            @Override
            public void receiveModule(GridController gridController) {

                orderCellController = gridController;
                controllersMap.put(ControllersMapKeys.ORDER.toString(), orderCellController);

            }
        });

        ModuleUtils.getGridController(newsHomeSectionCellId, getMobyContext(), new IGridModuleListener() {
            @Override
            public void receiveModule(GridController gridController) {

                newsHomeSectionCellController = gridController;
                controllersMap.put(ControllersMapKeys.NEWS.toString(), newsHomeSectionCellController);

            }
        });

        ModuleUtils.getGridController(promotionalGameCellId, getMobyContext(), new IGridModuleListener() {
            @Override
            public void receiveModule(GridController gridController) {

                promotionalGameCellController = gridController;
                controllersMap.put(ControllersMapKeys.PROMOTIONAL_GAME.toString(), promotionalGameCellController);

            }
        });

    }

    @Override
    public void updateViewWithEntities(IEntitiesResult i_iEntitiesResult) {
        super.updateViewWithEntities(i_iEntitiesResult);
        // This clears whatever list sortedList pointed at from the previous update before the
        // field is reassigned below.
        sortedList.clear();
        if (i_iEntitiesResult != null) {

            // The entities are read from mobyts, not from i_iEntitiesResult; the result only
            // decides whether the adapter is rebuilt. A null result leaves the existing adapter in
            // place.
            final List<IEntity> entityList = mobyts.getCurrentEntities();

            if (entityList != null) {
                sortedList = entityList;



                // A fresh adapter is built on every non-null update and replaces the previous one
                // on mRecyclerView. It receives this module and the map in whatever state the
                // callbacks have left it.
                MarketPlaceHomeAdapter adapter = new MarketPlaceHomeAdapter(this, controllersMap);

                adapter.setSortedList(sortedList);
                adapter.setEntities(entityList);

                mRecyclerView.setAdapter(adapter);

            }
        }
    }

    @Override
    public void publish(IMobyContext _context, Event _event, Map eventParams, IContextContainer _container) {

        String _eventType = _event.getEventType();
        // The cache-clearing event is dispatched before super.publish, so it goes out before the
        // base class handles the same refresh request.
        if (_eventType.equals("onRequestRefresh")) {
            ClearMarketPlaceLandingCacheEvent refreshEvent = new ClearMarketPlaceLandingCacheEvent(getMobyContext());
            refreshEvent.dispatch();
        }

        super.publish(_context, _event, eventParams, _container);
    }


    /**
     * Set when the base view is detached from the window, and reset by the next bodyIsReady call,
     * which then calls refresh once.
     */
    boolean forceRefresh = false;

    @Override
    protected void onBaseViewDetachedFromWindow(View i_view) {
        super.onBaseViewDetachedFromWindow(i_view);
        forceRefresh = true;
    }

    @Override
    public void bodyIsReady() {
        super.bodyIsReady();
        if (forceRefresh) {
            forceRefresh = false;
            // The flag is reset before refresh runs, so a bodyIsReady call reached during that
            // refresh does not trigger a second one.
            refresh(false, false);
        }
    }
}
