/*
 * Extends the marketplace home adapter for autocomplete results. It maps history suggestions,
 * section headers, and search suggestions of type "food_types" or "store" to the view types of
 * matching controllers. Its own view holders copy a parameter from a separate parent controller
 * onto the cell controller before each bind: "params" for food type suggestions and
 * "current_shipping_type" for store suggestions. The copy is skipped when the parent holds null.
 * View type ids come from the maps the base constructor builds out of the controllers map keys.
 */
package com.zenravel.application.module.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenravel.application.entity.AutocompleteSearchSectionHeader;
import com.zenravel.application.entity.HistorySearchSuggestion;
import com.zenravel.application.utils.ControllersMapKeys;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.utils.ModuleUtils;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.module.GridController;
import com.zenravel.core.ui.view.module.grid.GridViewHolder;
import com.zenravel.mbv_commerce_plugin.entity.SearchStoreParams;
import com.zenravel.mbv_commerce_plugin.entity.SearchSuggestion;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;

import java.util.HashMap;

public class AutocompleteSearchAdapter extends MarketPlaceHomeAdapter {

    /**
     * Controller whose in-parameters are read when suggestion cells are bound; it is kept apart
     * from the parent handed to the base adapter.
     */
    GridController parentController;

    public AutocompleteSearchAdapter(GridController parent, HashMap<String, GridController> autocompleteControllers, GridController parentController) {
        super(parent, autocompleteControllers);
        this.parentController = parentController;
    }

    public class AutoCompleteViewHolder extends GridViewHolder {

        /**
         * The controller passed in as the item view; every bind goes to it instead of to the
         * controller argument of updateViewWithMobyt.
         */
        MobyController<RelativeLayout> mModuleView;

        GridController parentController;

        public AutoCompleteViewHolder(GridController parent, MobyController<RelativeLayout> itemView, ViewGroup listContainer, int numberOfCells, GridController parentController) {
            super(parent, itemView, listContainer, numberOfCells);
            mModuleView = itemView;
            this.parentController = parentController;

        }

        @Override
        public void updateViewWithMobyt(MobyController controller, int position, IEntity mobyt) {
            // Parameters are copied before the parent bind, so the cell controller already holds
            // them when that bind runs.
            handleSuggestionEntityParams(mobyt);
            super.updateViewWithMobyt(mModuleView, position, mobyt);
        }

        private void handleSuggestionEntityParams(IEntity mobyt) {
            if (mobyt instanceof SearchSuggestion) {
                final String typeFoodCategoryController = "food_types";
                final String typeStoreController = "store";
                SearchSuggestion sugg = (SearchSuggestion) mobyt;

                // A type other than food_types or store copies nothing, and a null type throws
                // NullPointerException in this string switch.
                switch (sugg.getType()) {
                    case typeFoodCategoryController:
                        // When the parent holds null, nothing is written, so the cell controller
                        // keeps whatever params value it already had.
                        SearchStoreParams searchStoreParams = (SearchStoreParams) parentController.getInParameter("params");
                        if (searchStoreParams != null) {
                            try {
                                mModuleView.putInParameter("params", searchStoreParams);
                            } catch (ContextOperationException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case typeStoreController:
                        ShippingType shippingType = (ShippingType) parentController.getInParameter("current_shipping_type");
                        if (shippingType != null) {
                            try {
                                mModuleView.putInParameter("current_shipping_type", shippingType);
                            } catch (ContextOperationException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }

        }
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Firstly check to see whether we generate a controller viewholder using our own know
        // viewtypes. If not we'll fall back to the default.

        //Create a layout for the controller
        RelativeLayout containerLayout = new RelativeLayout(parent.getContext());

        // Ids in the map start at 1, so the default 0 from getItemViewType never matches and falls
        // through to the parent.
        for (Integer hashMapViewType : viewTypeHashMap.values()) {
            if (viewType == hashMapViewType) {
                String type = viewTypeHashMap2.get(viewType);
                // The same controller instance from the map is shared by every holder created for
                // this view type.
                GridController mController = controllersMap.get(type);

                // One cell is requested, and content view 0 is the cell that drawBGCell paints.
                AutoCompleteViewHolder marketPlaceViewHolder = new AutoCompleteViewHolder(getParent(), mController, containerLayout, 1, this.parentController);
                ModuleUtils.drawBGCell(mController.getMobyContext(), mController.getGridModuleVo(), marketPlaceViewHolder.getContentView(0));

                return marketPlaceViewHolder;
            }
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {

        // Note that if above in createViewHolder we generated a controller viewholder using our own viewtype,
        // so we will handle onBindViewHolder for it here. Otherwise we'll let the default do it.
        super.onBindViewHolder(holder, position);
        // Runs after the parent bind, so the first content view is visible after every bind of
        // this holder type.
        if (holder instanceof AutoCompleteViewHolder) {
            ((AutoCompleteViewHolder) holder).getContentView(0).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // position must be within the sorted list. An entity that matches no branch, or a
        // SearchSuggestion of another type, gives view type 0. If the matching key is missing from
        // the map, unboxing the null Integer throws NullPointerException.
        IEntity mobyt = getSortedList().get(position);
        int viewType = 0;
        // Checked before SearchSuggestion, so an entity that is both gets the history view type.
        if (mobyt instanceof HistorySearchSuggestion)
            viewType = viewTypeHashMap.get(ControllersMapKeys.AUTOCOMPLETE_HISTORY.toString());
        else if (mobyt instanceof SearchSuggestion) {
            final String typeFoodCategoryController = "food_types";
            final String typeStoreController = "store";
            SearchSuggestion sugg = (SearchSuggestion) mobyt;
            switch (sugg.getType()) {
                case typeFoodCategoryController:
                    viewType = viewTypeHashMap.get(ControllersMapKeys.AUTOCOMPLETE_CATEGORY.toString());
                    break;
                case typeStoreController:
                    viewType = viewTypeHashMap.get(ControllersMapKeys.AUTOCOMPLETE_STORE.toString());
                    break;
            }
        } else if (mobyt instanceof AutocompleteSearchSectionHeader) {
            viewType = viewTypeHashMap.get(ControllersMapKeys.AUTOCOMPLETE_HEADER.toString());
        }
        return viewType;
    }

}
