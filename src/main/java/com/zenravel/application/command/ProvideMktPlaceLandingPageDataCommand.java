/*
 * Loads the marketplace landing page through a chain of asynchronous steps: a Firebase session
 * check, then the landing menu read from the "landing" database node, then a store search.
 * getLandingMenus reads the banner, logo, food types or tags, and shipping types. getMenus uses
 * that result to pick the current shipping type and publish it. getStores then builds paging and
 * filter parameters and gets the home sections from CommerceCenter or from a local cache, and
 * manageResponse publishes the stores and total. The filtersTags flag and the result data object
 * are set during the menu read and reused by the later store search, so getStores depends on
 * getLandingMenus having run first. A failure at each stage goes to listener.receiveFailure.
 */
package com.zenravel.application.command;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zenravel.application.base.ErrorCodes;
import com.zenravel.application.base.command.AbstractProvideMktPlaceLandingPageDataCommand;
import com.zenravel.application.entity.LandingMenu;
import com.zenravel.application.entity.MktPlaceLandingPageData;
import com.zenravel.application.utils.ManageHomeSectionDataProvided;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.mbv_commerce_plugin.entity.Taxonomy;
import com.zenravel.mbv_commerce_plugin.request.response.GetMarketPlaceHomeResponse;
import com.zenravel.mbv_commerce_plugin.request.response.SearchStoresResponse;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;
import com.zenravel.old_foodmarket.foodmarket.service.database.DatabaseManager;
import com.zenravel.old_foodmarket.foodmarket.service.database.FirebaseDatabaseManager;
import com.zenravel.old_foodmarket.foodmarket.service.database.IDatabaseManager;
import com.zenravel.old_foodmarket.foodmarket.utils.ComponentsFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProvideMktPlaceLandingPageDataCommand extends AbstractProvideMktPlaceLandingPageDataCommand {

    /**
     * Set by getLandingMenus to true when the landing data has exactly one food type; getStores
     * then sends the selected taxonomies as tags filters instead of food_types filters.
     */
    private boolean filtersTags = false;
    /**
     * Set to true in execute when no food type is selected.
     */
    boolean mClearFacet = false;
    private static SearchStoresResponse.Facets lastFacet;

    @Override
    public void execute(final IMobyContext context, final Map<String, Object> parameters, final SimpleInstruction.SimpleInstructionListener listener) {
       // A null or empty selection both count as no food type selected.
       if(getSelectedFoodType() == null || getSelectedFoodType().size() == 0){
                mClearFacet = true;
        }
        // List Menu
        FirebaseDatabaseManager.getInstance().getSession(context, new IDatabaseManager.FirebaseUserCallback() {
            @Override
            public void success(FirebaseUser user) {

                // getStores runs only after the menus succeed, because it relies on the shipping
                // type, filtersTags and result data set during the menu step.
                getMenus(context,listener, new Center.Callback<ShippingType, Throwable>() {
                    @Override
                    public void success(ShippingType shippingType) {
                        getStores(context,listener);

                    }

                    @Override
                    public void failure(Throwable e) {
                        listener.receiveFailure(ErrorCodes.FIREBASE_ERROR.getErrorCode(), e.getLocalizedMessage(), e);
                    }
                });
            }

            @Override
            public void failure(Throwable error) {
                listener.receiveFailure(ErrorCodes.FIREBASE_ERROR.getErrorCode(), error.getLocalizedMessage(), error);
            }
        });

    }
    /**
     * Reuses the result data filled by getLandingMenus (banner, logo) when present, so those
     * fields survive into the final page data.
     */
    protected void getStores( final IMobyContext context, final SimpleInstruction.SimpleInstructionListener listener ){
        final MktPlaceLandingPageData data;
        if(getResultData() != null){
            data = getResultData();

        }else{
            data = new MktPlaceLandingPageData();
        }
        final HashMap<String, Object> parameters = new HashMap<>();
        final String shippingType = getShippingType();
        final String address = getAddress();

        if(shippingType != null && !shippingType.isEmpty()){

            // For pickup a placeholder address label is shown, and the address filter and label
            // are set only when an address is given.
            if(shippingType.contentEquals("pickup")){
                data.setIsDelivery(false);
                data.setIsPickup(true);

                data.setAddress("Saisir une adresse proche");

                if(address != null && !address.isEmpty()) {
                    parameters.put("filters[address]", address);
                    data.setAddress(address);
                }
            }

            // For delivery without an address, no store request is made. The restaurant list holds
            // only the current shipping type if there is one, the no-result message and image go
            // into the context, the total is 0, and the store list and food types are cleared
            // before success is reported.
            if(shippingType.contentEquals("delivery")){
                data.setIsDelivery(true);
                data.setIsPickup(false);

                data.setAddress("Saisir une adresse de livraison");

                if(address != null && !address.isEmpty()) {
                    parameters.put("filters[address]", address);
                    data.setAddress(address);
                } else {

                    List shippingTypes = new ArrayList<>();
                    ShippingType sh = getResultCurrentShippingType();
                    if(sh != null)
                        shippingTypes.add(sh);

                    data.setRestaurants(shippingTypes);

                    setResultStoreList(data.getRestaurants());


                    setResultData(data);
                    try {
                        ContextUtils.putInContext(context.getContext(),context.getContentAccessor(), "mkt_place_landing_page_no_result_message","Commencez par entrer une adresse", true);
                        if(sh != null)
                            ContextUtils.putInContext(context.getContext(),context.getContentAccessor(), "mkt_place_landing_page_no_result_image",sh.getImage(), true);
                    } catch (ContextOperationException e) {
                        e.printStackTrace();
                    }
                    setTotal(0);
                    setResultStoreList(null);
                    setResultFoodtype(null);
                    listener.receiveSuccess();
                    return;
                }
            }
            // The shipping_type filter is sent for any non-empty key, not only pickup or delivery.
            parameters.put("filters[shipping_type]",shippingType);
        }

        // Each selected taxonomy gets an indexed key. For example, two selections "a" and "b" with
        // filtersTags false give filters[food_types][0]=a and filters[food_types][1]=b.
        if(getSelectedFoodType() != null){
            int i = 0;
            final List<Taxonomy> types = new ArrayList<>();
            for(Taxonomy value : getSelectedFoodType()){
                if(filtersTags){
                    parameters.put("filters[tags]["+ String.valueOf(i) +"]",value.getName());
                }else{
                    parameters.put("filters[food_types]["+ String.valueOf(i) +"]",value.getName());
                }

                i++;
            }
        }
        // Facets are always requested; start and max below carry the paging values from
        // getCurrentIndex and getPageSize.
        parameters.put("facets","1");

        final String index = String.valueOf(getCurrentIndex());
        if(index != null && !index.isEmpty()){
            parameters.put("start", index);
        }
        final String pageSize = String.valueOf(getPageSize());
        if(pageSize != null && !pageSize.isEmpty()){
            parameters.put("max",pageSize);
        }

        // ManageHomeSectionDataProvided decides from the parameters whether to fetch again. A
        // fresh response is saved with its parameters before it is handled; otherwise the cached
        // response is used.
        if(ManageHomeSectionDataProvided.needToRefreshCache(context.getContext(), parameters) ){

            CommerceCenter.getInstance().getMarketPlaceHome(context, parameters, new Center.Callback<GetMarketPlaceHomeResponse, FMException>() {
                @Override
                public void success(GetMarketPlaceHomeResponse response) {
                    ManageHomeSectionDataProvided.saveResponse(context.getContext(), response, parameters);

                    manageResponse(response,data,shippingType,context,"Nous serons là bientôt, nous\nvous tiendrons informé de la\ndisponibilité de la livraison\ndans votre zone.",listener);
                }

                @Override
                public void failure(FMException e) {
                    listener.receiveFailure(e.getErrorCodeString(), e.getLocalizedMessage(), e);

                }
            });

        }else {
            GetMarketPlaceHomeResponse rsp = ManageHomeSectionDataProvided.getCacheResponse(context.getContext());
            manageResponse(rsp,data,shippingType,context,"Nous serons là bientôt, nous\nvous tiendrons informé de la\ndisponibilité de la livraison\ndans votre zone.",listener);
        }

    }

    /**
     * Turns the home sections into store entities. The published store list gets the current
     * shipping type appended when there are stores and the type has an image URL, and it stays
     * empty when there is no current shipping type. For example, 3 stores and a type with an image
     * give a list of 4 entries and a total of 3.
     */
    private void manageResponse(GetMarketPlaceHomeResponse response, MktPlaceLandingPageData data, String shippingType, IMobyContext context, String messageNoStore, SimpleInstruction.SimpleInstructionListener listener) {
        if(response != null){
            response.getSections();
            ArrayList<IEntity> stores = (ArrayList) ManageHomeSectionDataProvided.handleGetMarketPlaceHomeResponse(response);
            ArrayList shopList = new ArrayList<>();

            final ShippingType sh = getResultCurrentShippingType();
            if(sh != null){
                shopList.addAll(stores);

                if(stores.size() > 0) {
                    if(sh.getImageUrl() != null && !sh.getImageUrl().isEmpty()) {
                        shopList.add(sh);
                    }
                }
            }
            data.setRestaurants(stores);
            setResultStoreList(shopList);
            setResultData(data);
            setTotal(stores.size());
            // Show message
            if(stores.size() == 0 && shippingType.contentEquals("delivery")){
                try {
                    ContextUtils.putInContext(context.getContext(),context.getContentAccessor(), "mkt_place_landing_page_no_result_message",messageNoStore, true);
                    if(sh != null)
                        ContextUtils.putInContext(context.getContext(),context.getContentAccessor(), "mkt_place_landing_page_no_result_image",sh.getImage(), true);
                } catch (ContextOperationException e) {
                    e.printStackTrace();
                }
            }
            submitResult(context,listener);

        }else {
            // A null response, which can come from an empty cache, is reported as a failure.
            listener.receiveFailure("response is null","response is null");
        }
    }



    /**
     * Publishes the shipping types, defaults the selection to the first type's key when none is
     * set, records the pickup and delivery types, and sets the current type for the selected key.
     */
    protected void getMenus( final IMobyContext context, final SimpleInstruction.SimpleInstructionListener listener, final Center.Callback<ShippingType, Throwable> callback ){

        getLandingMenus(context, new IDatabaseManager.ICallbackRequest<List<ShippingType>>() {

            @Override
            public void success(List<ShippingType> objectList) {
                ProvideMktPlaceLandingPageDataCommand.this.setResultShippingTypes(objectList);
               if(getShippingType() == null){
                    if(objectList != null && objectList.size() > 0){
                        ProvideMktPlaceLandingPageDataCommand.this.setShippingType(objectList.get(0).getKey());
                    }
                }

                String shippingTypeSelected = getShippingType();

                final List<LandingMenu> menus = new ArrayList<>();

                // If several types share the key pickup or delivery, the last one in the list is
                // the one kept.
                for(ShippingType type: objectList){
                    LandingMenu lm = new LandingMenu(type);
                    menus.add(lm);

                    if(type.getKey().contentEquals("pickup"))
                        ProvideMktPlaceLandingPageDataCommand.this.setResultPickupShippingType(type);

                    if(type.getKey().contentEquals("delivery"))
                        ProvideMktPlaceLandingPageDataCommand.this.setResultDeliveryShippingType(type);
                }
                // Only pickup and delivery update the current shipping type; the menu entry and
                // the type itself go into the context under two separate keys for later screens.
                if(shippingTypeSelected != null && !shippingTypeSelected.isEmpty()) {
                    if (shippingTypeSelected.contentEquals("pickup")) {
                        if (ProvideMktPlaceLandingPageDataCommand.this.getResultPickupShippingType() != null) {

                            try {
                                LandingMenu lm = new LandingMenu(getResultPickupShippingType());
								ProvideMktPlaceLandingPageDataCommand.this.setResultCurrentShippingType(getResultPickupShippingType());
                                ContextUtils.putInContext(context.getContext(),context.getContentAccessor(), "landing_shipping_type_selected",lm, true);
                                ContextUtils.putInContext(context.getContext(),context.getContentAccessor(), "deeplink_landing_shipping_type_selected",getResultPickupShippingType(), true);
                            } catch (ContextOperationException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    if (shippingTypeSelected.contentEquals("delivery")){
                    if (ProvideMktPlaceLandingPageDataCommand.this.getResultDeliveryShippingType() != null ){

                            try {
                                LandingMenu lm = new LandingMenu(getResultDeliveryShippingType());
								ProvideMktPlaceLandingPageDataCommand.this.setResultCurrentShippingType(getResultDeliveryShippingType());
                                ContextUtils.putInContext(context.getContext(),context.getContentAccessor(), "landing_shipping_type_selected",lm, true);
                                ContextUtils.putInContext(context.getContext(),context.getContentAccessor(), "deeplink_landing_shipping_type_selected",getResultDeliveryShippingType(), true);
                            } catch (ContextOperationException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }

                // The current shipping type passed on may be null when the selected key matched no
                // loaded type; the caller in execute ignores the value.
                callback.success(getResultCurrentShippingType());
            }

            @Override
            public void failed(Throwable e) {
                callback.failure(e);
            }
        });
    }
    /**
     * Reads the "landing" node once; keepSynced(true) asks Firebase to keep that node synced
     * locally. The banner and logo go into a new page data object, which becomes the result data.
     */
    public void getLandingMenus(final IMobyContext context, final IDatabaseManager.ICallbackRequest<List<ShippingType>> callback) {

        final MktPlaceLandingPageData dt = new MktPlaceLandingPageData();
        final DatabaseReference m = DatabaseManager.getInstance().getDatabaseRef().child("landing");
        m.keepSynced(true);
        m.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // The node value is cast to a map, and banner and logo are set only when their
                    // keys are present.
                    HashMap<String, Object> result = (HashMap<String, Object>) dataSnapshot.getValue();
                    String banner;
                    String logo;
                    if (result.containsKey("banner")) {
                        banner = (String) result.get("banner");
                        dt.setBanner(banner);
                    }
                    if (result.containsKey("logo")) {
                        logo = (String) result.get("logo");
                        dt.setLogo(logo);
                    }
                    Object fT = dataSnapshot.child("food_types").getValue();

                    // Exactly one food type switches to tag mode, where the food type result is
                    // built from the "tags" node instead (an empty list if that node is absent).
                    // Otherwise the food types are published directly, for example 3 entries give
                    // filtersTags false and 3 taxonomies. If food_types is absent, filtersTags
                    // keeps its previous value.
                    if(fT != null){
                        List<Taxonomy> availables = ComponentsFactory.generateListTaxonomies((HashMap<String, Object>) fT);
                        if(availables.size() == 1){
                            filtersTags = true;
                        }else {
                            filtersTags = false;
                            setResultFoodtype(availables);
                        }
                    }
                    if(filtersTags){
                        Object tgs = dataSnapshot.child("tags").getValue();
                        List<Taxonomy> av = new ArrayList<>();
                        if(tgs != null)
                            av = ComponentsFactory.generateListTaxonomies((HashMap<String, Object>) tgs);
                        setResultFoodtype(av);
                    }

                    List<ShippingType> shippingTypeList;
                    Object st = dataSnapshot.child("shipping_types").getValue();

                    // A missing shipping_types node gives an empty list rather than null.
                    shippingTypeList = st != null ? ComponentsFactory.generateShippingType((HashMap<String, Object>) st) : new ArrayList<ShippingType>();

                    ProvideMktPlaceLandingPageDataCommand.this.setResultData(dt);
                    callback.success(shippingTypeList);
                } catch (FMException e) {
                    callback.failed(e);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read is passed on as a failure with the Firebase exception.
                callback.failed(databaseError.toException());
            }
        });
 }

    /**
     * Success is reported only when a pickup or delivery type was found and result data is set.
     * Otherwise it returns without calling the listener.
     */
    void submitResult(IMobyContext context, final SimpleInstruction.SimpleInstructionListener listener) {
        if(getResultDeliveryShippingType() != null || getResultPickupShippingType() != null){
        }else {
            return;
        }

        if(getResultData() != null){

            listener.receiveSuccess();
        }
    }
}
