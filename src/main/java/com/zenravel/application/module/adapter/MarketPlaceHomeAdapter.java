/*
 * A grid adapter that shows each home page entity through one of several controllers, chosen by
 * the entity's class. The constructor numbers the keys of the controllers map from 1 and keeps
 * that mapping in both directions. getItemViewType turns an entity into an id through its key, and
 * onCreateViewHolder turns the id back into a key and then a controller, wrapped in a one-cell
 * holder. Ids with no controller fall back to the parent adapter. Holders bound to a
 * SearchHomeSection first hand its footer to the cell controller as "footer_section".
 */
package com.zenravel.application.module.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenravel.application.entity.MktPlaceCategoriesHomeSection;
import com.zenravel.application.utils.ControllersMapKeys;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.utils.ModuleUtils;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.module.GridController;
import com.zenravel.core.ui.view.module.grid.GridModuleAdapter;
import com.zenravel.core.ui.view.module.grid.GridViewHolder;
import com.zenravel.mbv_commerce_plugin.entity.HomeSectionFooter;
import com.zenravel.mbv_commerce_plugin.entity.HomeSectionHeader;
import com.zenravel.mbv_commerce_plugin.entity.News;
import com.zenravel.mbv_commerce_plugin.entity.Order;
import com.zenravel.mbv_commerce_plugin.entity.PromotionalGame;
import com.zenravel.mbv_commerce_plugin.entity.SearchHomeSection;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MarketPlaceHomeAdapter extends GridModuleAdapter {

    protected static final String TAG = MarketPlaceHomeAdapter.class.getName();

    /**
     * Indexed by position in getItemViewType; it starts empty and is replaced as a whole by
     * setSortedList, not copied.
     */
    protected List<IEntity> sortedList = new ArrayList<>();
    protected HashMap<String,GridController>  controllersMap = new HashMap<>();
    /**
     * Key to view type id here and the reverse in the next map. Both are filled only in the
     * constructor, so a map set later with setControllersMap gets no new ids.
     */
    protected HashMap<String,Integer> viewTypeHashMap = new HashMap<>();
    protected HashMap<Integer,String> viewTypeHashMap2 = new HashMap<>();
    protected MobyController<RelativeLayout> promoCellController;

    public MarketPlaceHomeAdapter(GridController parent, HashMap<String,GridController> controllersMap) {
        super(parent);
        this.promoCellController = promoCellController;
        this.controllersMap = controllersMap;

        // Ids follow the map's key iteration order, which a HashMap does not fix. For example,
        // keys A, B and C get 1, 2 and 3 in whatever order they come, leaving 0 for the default
        // type.
        int viewTypeIndex = 0;
        Set<String> controllerUidsList = controllersMap.keySet();
        for ( String key : controllerUidsList){
            viewTypeIndex = viewTypeIndex+1;
            viewTypeHashMap.put(key,viewTypeIndex);
            viewTypeHashMap2.put(viewTypeIndex,key);
        }
    }

    public List<IEntity> getSortedList(){
        return sortedList;
    }

    public void setSortedList(List<IEntity> sortedList) {
        this.sortedList = sortedList;
    }

    public HashMap<String, GridController> getControllersMap() {
        return controllersMap;
    }

    public void setControllersMap(HashMap<String, GridController> controllersMap) {
        this.controllersMap = controllersMap;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType){

        // Firstly check to see whether we generate a controller viewholder using our own know
        // viewtypes. If not we'll fall back to the default.

        //Create a layout for the controller
        RelativeLayout containerLayout = new RelativeLayout(parent.getContext());

        // A viewType with no match here, such as 0, reaches the parent adapter.
        for(Integer hashMapViewType : viewTypeHashMap.values()){
            if(viewType == hashMapViewType){
                String type = viewTypeHashMap2.get(viewType);
                GridController mController = controllersMap.get(type);

                MarketPlaceHomeViewHolder marketPlaceViewHolder = new MarketPlaceHomeViewHolder(getParent(),mController,containerLayout,1);
                // The background comes from the chosen controller's own grid module settings,
                // painted on the holder's first content view.
                ModuleUtils.drawBGCell(mController.getMobyContext(),mController.getGridModuleVo(),marketPlaceViewHolder.getContentView(0));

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
        if(holder instanceof MarketPlaceHomeViewHolder){
            ((MarketPlaceHomeViewHolder) holder).getContentView(0).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Returns the parent's count unchanged; it is not taken from sortedList.
        int count = super.getItemCount();
        return count;
    }

    @Override
    public int getItemViewType(int position) {

        // Entities that match none of the classes below get view type 0. A class whose key is
        // missing from the map throws NullPointerException when the null Integer is unboxed.
        IEntity mobyt = getSortedList().get(position);
        int viewType = 0;
        if(mobyt instanceof SearchHomeSection)
            viewType = viewTypeHashMap.get(ControllersMapKeys.SEARCH.toString());
        else if(mobyt instanceof MktPlaceCategoriesHomeSection)
            viewType = viewTypeHashMap.get(ControllersMapKeys.CATERGORIES.toString());
        else if(mobyt instanceof HomeSectionHeader)
            viewType = viewTypeHashMap.get(ControllersMapKeys.HEADER.toString());
        else if(mobyt instanceof ShippingType)
            viewType = viewTypeHashMap.get(ControllersMapKeys.PROMO.toString());
        else if(mobyt instanceof HomeSectionFooter)
            viewType = viewTypeHashMap.get(ControllersMapKeys.FOOTER.toString());
        else if(mobyt instanceof Order)
            viewType = viewTypeHashMap.get(ControllersMapKeys.ORDER.toString());
        else if(mobyt instanceof News)
            viewType = viewTypeHashMap.get(ControllersMapKeys.NEWS.toString());
        else if(mobyt instanceof PromotionalGame)
            viewType = viewTypeHashMap.get(ControllersMapKeys.PROMOTIONAL_GAME.toString());

        return viewType;
    }

    public class MarketPlaceHomeViewHolder extends GridViewHolder{

        /**
         * The controller given as the item view; binds always go to it, whatever controller is
         * passed to updateViewWithMobyt.
         */
        MobyController<RelativeLayout> mModuleView;


        public MarketPlaceHomeViewHolder(GridController parent, MobyController<RelativeLayout> itemView, ViewGroup listContainer, int numberOfCells) {
            super(parent, itemView, listContainer, numberOfCells);
            mModuleView = itemView;
        }

        @Override
        public void updateViewWithMobyt(MobyController controller, int position,  IEntity mobyt) {
            // The footer is put on the controller before the parent bind runs.
            handleSearchFooterParam(mobyt);
            super.updateViewWithMobyt(mModuleView,position,mobyt);
        }

        private void handleSearchFooterParam(IEntity mobyt){
            if(mobyt instanceof  SearchHomeSection){
                SearchHomeSection sec = (SearchHomeSection)mobyt;
                if(sec != null) {
                    // The footer may be null and is still stored. Because holders of one type
                    // share a controller, each bind replaces the previous footer_section.
                    HomeSectionFooter homeSectionFooter = sec.getFooter();
                    try {
                        mModuleView.putInParameter("footer_section", homeSectionFooter);
                    } catch (ContextOperationException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
