/*
 * Runs an autocomplete search for the commerce plugin. It builds a filter map from the inherited
 * keywords and shipping type and sends it through the CommerceCenter singleton. On reply it stores
 * the suggestions and their count, then signals the instruction callback. Errors go to the
 * center's shared error handler under this class's tag.
 */
package com.zenravel.mbv_commerce_plugin.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractAutocompleteSearchCommand;
import com.zenravel.mbv_commerce_plugin.request.response.AutocompleteSearchResponse;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.HashMap;
import java.util.Map;

public class AutocompleteSearchCommand extends AbstractAutocompleteSearchCommand {

    public static final String TAG = "AutocompleteSearchCommand";

    @Override
    public void execute(final IMobyContext context, Map<String, Object> previousResults, final SimpleInstruction.SimpleInstructionListener callback) {


        HashMap<String, Object> params = new HashMap<>();


        // Null or empty filters are left out of the request entirely rather than sent as blank
        // values.
        if (getKeywords() != null && !getKeywords().isEmpty())
            params.put("filters[keywords]", getKeywords());

        if (getShippingType() != null && !getShippingType().isEmpty())
            params.put("filters[shipping_type]", getShippingType());

        CommerceCenter.getInstance().autocompleteSearch(context, params, new Center.Callback<AutocompleteSearchResponse, FMException>() {
            @Override
            public void success(AutocompleteSearchResponse o) {

                // With a null suggestion list, setResultSuggestions is skipped but the total is
                // still set to zero.
                if (o.getSuggestions() != null) {
                    setResultSuggestions(o.getSuggestions());
                    setTotal(o.getSuggestions().size());
                } else {
                    setTotal(0);
                }
                callback.receiveSuccess();
            }

            @Override
            public void failure(FMException e) {
                // This path never calls receiveSuccess; the callback is handed to handleFMError
                // instead.
                CommerceCenter.getInstance().handleFMError(TAG, e, callback);

            }
        });


    }

}
