/*
 * Searches marketplace stores by shipping type, address, food type, tags and paging, then fills
 * the store list, filter tags, header title and total. When a food type id is given, execute first
 * resolves that taxonomy from Firebase, then calls searchStore; a failed lookup still searches,
 * but without the food type name. After the store search succeeds, searchStore loads the shipping
 * types to find the selected one before it builds the results. The tag facets are kept in a static
 * field shared by every instance; they are cleared whenever a search runs with no tag filter.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.ErrorCodes;
import com.zenravel.application.base.command.AbstractProvideStoreByCategoryDataCommand;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.mbv_commerce_plugin.entity.Taxonomy;
import com.zenravel.mbv_commerce_plugin.request.response.SearchStoresResponse;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;
import com.zenravel.old_foodmarket.foodmarket.service.database.FirebaseDatabaseManager;
import com.zenravel.old_foodmarket.foodmarket.service.database.IDatabaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProvideStoreByCategoryDataCommand extends AbstractProvideStoreByCategoryDataCommand {

    boolean mClearFacet=false;

    /**
     * This is set only by a successful food type lookup. It supplies the header title.
     */
    private Taxonomy currentFoodType;

    /**
     * This field is static, so the facets survive across instances. A filtered search therefore
     * keeps the tag list from the earlier unfiltered one, and filtering does not shrink the tag
     * choices.
     */
    private static SearchStoresResponse.Facets lastFacet;

    @Override
    public void execute(final IMobyContext iMobyContext, Map<String, Object> map, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

        // An empty or missing tag filter resets the cached facets, so this search captures fresh
        // ones.
        if(getFilterTag() == null || getFilterTag().size() == 0){
            lastFacet = null;
        }

        if(getFoodTypeNid() == null || getFoodTypeNid().isEmpty()){
            searchStore(iMobyContext,simpleInstructionListener);
        }else{
            FirebaseDatabaseManager.getInstance().getFoodType(iMobyContext, getFoodTypeNid(), new IDatabaseManager.ICallbackRequest<Taxonomy>() {
                @Override
                public void success(Taxonomy taxonomy) {
                    currentFoodType = taxonomy;
                    searchStore(iMobyContext,simpleInstructionListener);
                }

                @Override
                public void failed(Throwable throwable) {
                    // A failed lookup falls back to a search with no food type name. The header
                    // then keeps its default title.
                    searchStore(iMobyContext,simpleInstructionListener);
                }
            });
        }
    }

    protected void searchStore(final IMobyContext iMobyContext, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener){

        HashMap<String, Object> additionalOption = new HashMap<>();
        final String shippingType = getShippingType();
        String address = getAddress();

        // Address and food type filters are sent only together with a shipping type. Without a
        // shipping type, the search is unfiltered apart from tags and paging.
        if(shippingType != null && !shippingType.isEmpty()){
            if(address != null && !address.isEmpty()){
                additionalOption.put("filters[address]", address);
            }
            additionalOption.put("filters[shipping_type]", shippingType);
            // This is put even when the food type id is null or empty.
            additionalOption.put("filters[food_type][0]", getFoodTypeNid());
        }

        if (getFilterTag() != null) {
            List<String> tags = new ArrayList<String>();
            int index=0;
            for (Taxonomy tax : getFilterTag()) {
                // Tags are sent as indexed keys by name. For example, two tags "a" and "b" become
                // filters[tags][0]=a and filters[tags][1]=b.
                additionalOption.put("filters[tags][" + index + "]", tax.getName());
                index++;
            }
        }

        // Facets are always requested so that lastFacet can be filled on the first search.
        additionalOption.put("facets", "1");

        // The start and max values page through the results. getCurrentIndex gives the offset and
        // getPageSize gives the page length.
        String start = String.valueOf(getCurrentIndex());
        if(start != null && !start.isEmpty()){
            additionalOption.put("start", start);
        }

        String max = String.valueOf(getPageSize());
        if(max != null && !max.isEmpty()){
            additionalOption.put("max", max);
        }



        CommerceCenter.getInstance().refreshMarketPlaceStores(iMobyContext, additionalOption, new Center.Callback<SearchStoresResponse, FMException>() {
            @Override
            public void success(final SearchStoresResponse result) {

                // The selected ShippingType object is looked up only to be exposed as a result.
                // This happens after the store search, so a Firebase failure here fails the whole
                // command.
                FirebaseDatabaseManager.getInstance().getShippingType(iMobyContext, new IDatabaseManager.ICallbackRequest<List<ShippingType>>() {
                    @Override
                    public void success(List<ShippingType> result2) {

                        for (ShippingType shippingTypeItem : result2) {
                            // If several items share the key, the last match wins. If none match,
                            // no shipping type is set.
                            if(shippingTypeItem.getKey().equals(getShippingType())){
                                setResultShippingType(shippingTypeItem);
                            }
                        }

                        // Facets are kept from the first unfiltered search
                        if(lastFacet == null){
                            lastFacet = result.getFacets();
                        }

                        // Tags are offered when there are more than 5 stores, or when a tag filter
                        // is already active. For example, a total of 6 shows tags, while a total
                        // of 3 with no filter does not.
                        if (result.getTotal() > 5 || ( getFilterTag() !=null && getFilterTag().size()!=0 )) {
                            setResultFilterTags(lastFacet.getTags().getValues());
                        }

                        // This default title is replaced when a food type was resolved.
                        setResultHeadertitle("NOUS VOUS PROPOSONS");
                        if(currentFoodType != null)
                            setResultHeadertitle(currentFoodType.getName());

                        setResultStores(result.getStores());

                        // The total is the search-wide count from the response, not the size of
                        // this page.
                        setTotal(result.getTotal());

                        simpleInstructionListener.receiveSuccess();

                    }

                    @Override
                    public void failed(Throwable throwable) {
                        // Both failure paths report FIREBASE_ERROR, including a failure of the
                        // store search itself.
                        simpleInstructionListener.receiveFailure(ErrorCodes.FIREBASE_ERROR.getErrorCode(), throwable.getLocalizedMessage(), throwable);
                    }
                });


            }

            @Override
            public void failure(FMException exception) {
                simpleInstructionListener.receiveFailure(ErrorCodes.FIREBASE_ERROR.getErrorCode(), exception.getLocalizedMessage(), exception);
            }
        });
    }

}
