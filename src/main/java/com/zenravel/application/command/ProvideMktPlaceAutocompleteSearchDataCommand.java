/*
 * Builds the suggestion list for a marketplace autocomplete search from the inherited keyword,
 * shipping-type and address values. Those values become "filters[...]" entries in a request map
 * and fields of a SearchStoreParams. Non-empty keywords send the map to
 * CommerceCenter.autocompleteSearch and group the returned suggestions under section headers.
 * Otherwise the stored search history is turned into labelled rows. Results are written through
 * inherited setters before listener.receiveSuccess is called, and remote failures go to
 * handleFMError.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractProvideMktPlaceAutocompleteSearchDataCommand;
import com.zenravel.application.context.AutocompleteSearchHistoryContext;
import com.zenravel.application.entity.AutocompleteSearchSectionHeader;
import com.zenravel.application.entity.HistorySearchSuggestion;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.SearchStoreParams;
import com.zenravel.mbv_commerce_plugin.entity.SearchSuggestion;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.mbv_commerce_plugin.request.response.AutocompleteSearchResponse;
import com.zenravel.mk_commons_plugin.api.RequestManager;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class ProvideMktPlaceAutocompleteSearchDataCommand  extends AbstractProvideMktPlaceAutocompleteSearchDataCommand {


    /**
     * Passed to handleFMError to identify this command when an autocomplete request fails.
     */
    public static final String TAG = "ProvideMktPlaceAutocompleteSearchDataCommand";

    @Override
    public void execute(IMobyContext context, Map<String, Object> parameters, final SimpleInstruction.SimpleInstructionListener listener) {
        final HashMap<String, Object> params = new HashMap<>();
        // The shared client is used here only to reach its dispatcher for cancelling calls, not to
        // send this request.
        final OkHttpClient client = RequestManager.shared.getClient();
        final SearchStoreParams shi = new SearchStoreParams();
        if (getKeywords() != null){
            if (getKeywords().length() > 0) {
                // Cancels every call currently running on the shared dispatcher before a new
                // keyword search, including calls from other features. Calls still waiting in the
                // queue are not touched.
                for (Call call : client.dispatcher().runningCalls()) {
                    call.cancel();
                }
                params.put("filters[keywords]", getKeywords());
            }
        }
        // A null or empty shipping type adds no filter and leaves the result shipping type as it
        // was.
        if (getShippingType() !=  null && !getShippingType().isEmpty()){
            params.put("filters[shipping_type]",getShippingType());
            shi.setShippingType(getShippingType());

            ShippingType shTSaved = getSelectedShippingTypeObject();

            if(shTSaved != null){
                // The exact, case-sensitive values "delivery" and "pickup" map to "Livraison" and
                // "A Emporter". Any other value keeps the empty string, which still replaces the
                // saved object's label.
                String type =  "";
                if(getShippingType().contentEquals("delivery"))
                 type = "Livraison";
                if(getShippingType().contentEquals("pickup"))
                    type = "A Emporter";

                shTSaved.setLabel(type);

                // The saved ShippingType object is changed in place and then stored as the result.
                setResultShippingType(shTSaved);
            }
        }

        if (getAddress() != null && !getAddress().isEmpty()){
            params.put("filters[address]",getAddress());
            shi.setAddress(getAddress());
        }
        // This uses the same test as the cancel block, so calls are cancelled only when a remote
        // search is about to start.
        if (getKeywords() != null && getKeywords().length() > 0) {
                // We search by keywords

                CommerceCenter.getInstance().autocompleteSearch(context, params,
                        new Center.Callback<AutocompleteSearchResponse, FMException>() {
                            @Override
                            public void success(AutocompleteSearchResponse response) {
                                // When the response holds no suggestion list, only the total is
                                // set to 0. The result suggestions and request params are not set
                                // on this path.
                                if(response.getSuggestions() != null){
                                    final List<IEntity> suggstions = new ArrayList<>();
                                    final List<IEntity> restaurants = new ArrayList<>();
                                    final List<IEntity> categories = new ArrayList<>();
                                    for(SearchSuggestion ss : response.getSuggestions()){
                                        // Only "store" and "food_types" suggestions are kept. Any
                                        // other type is dropped without a row.
                                        switch (ss.getType()){
                                            case "store":
                                                restaurants.add(ss);
                                                break;
                                            case "food_types":
                                                categories.add(ss);
                                                break;

                                        }
                                    }
                                    // Restaurants always come before categories, whatever order
                                    // the response uses. For example, 2 stores and 1 food type
                                    // give a header, 2 stores, a header and 1 category, which is 5
                                    // items.
                                    if(restaurants.size() > 0){
                                        AutocompleteSearchSectionHeader header = new AutocompleteSearchSectionHeader();
                                        header.setTitle("Pour les restaurants");
                                        suggstions.add(header);
                                        suggstions.addAll(restaurants);
                                    }
                                    if(categories.size() > 0){
                                        AutocompleteSearchSectionHeader header = new AutocompleteSearchSectionHeader();
                                        header.setTitle("Pour les catégories");
                                        suggstions.add(header);
                                        suggstions.addAll(categories);
                                    }
                                    setResultSuggestions(suggstions);
                                    ProvideMktPlaceAutocompleteSearchDataCommand.this.setResultRequestParams(shi);
                                    // The total counts the header rows too, so the example above
                                    // gives 5, not 3.
                                    ProvideMktPlaceAutocompleteSearchDataCommand.this.setTotal(suggstions.size());
                                } else {
                                    ProvideMktPlaceAutocompleteSearchDataCommand.this.setTotal(0);
                                }
                                listener.receiveSuccess();
                            }

                            @Override
                            public void failure(FMException e) {

                                // handleFMError receives the listener, so on failure this command
                                // does not call receiveSuccess itself.
                                CommerceCenter.getInstance().handleFMError(TAG, e, listener);
                            }
                        }
                );

            }else {

                // We display the search history
                final List<IEntity> suggstions = new ArrayList<>();
                // History entries are copied into HistorySearchSuggestion rows, so only the id,
                // type, type label and value are carried over.
                List<SearchSuggestion> mHistory = new AutocompleteSearchHistoryContext().get(context);
                // With null or empty history, the result is an empty list with no header.
                if(mHistory != null && mHistory.size() > 0){
                    AutocompleteSearchSectionHeader header = new AutocompleteSearchSectionHeader();
                    header.setTitle("Recherches récentes");
                    suggstions.add(header);
                    for(SearchSuggestion ss : mHistory){
                        HistorySearchSuggestion h = new HistorySearchSuggestion();
                        h.setId(ss.getId());
                        h.setType(ss.getType());
                        final String type = h.getType();
                        // Types other than "food_types" and "store", or a missing type, leave the
                        // type label unset.
                        if(type != null && !type.isEmpty()){
                            if(type.contentEquals("food_types")){
                                h.setTypeLabel("Catégorie culinaire");
                            }
                            if(type.contentEquals("store")){
                                h.setTypeLabel("Restaurant");
                            }
                        }
                        h.setValue(ss.getValue());

                        suggstions.add(h);
                    }
                }
                setResultSuggestions(suggstions);
                ProvideMktPlaceAutocompleteSearchDataCommand.this.setResultRequestParams(shi);
                // In the history path the total is always 0, even when rows are listed. This
                // differs from the keyword path, where the total counts the rows.
                ProvideMktPlaceAutocompleteSearchDataCommand.this.setTotal(0);
                listener.receiveSuccess();
            }
    }
}
