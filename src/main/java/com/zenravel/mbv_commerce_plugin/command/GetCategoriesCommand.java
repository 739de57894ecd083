/*
 * Validates the shipping type and address inputs, then asks CommerceCenter to search categories
 * using them as filters plus an optional vocabulary. Missing inputs are thrown as CommandException
 * and caught in the same method, so the listener gets a failure and no request is sent. On success
 * the echoed request parameters and the response fields are stored as results. A null response
 * still succeeds, with a total of 0. Search failures are logged and handed to handleFMError.
 */
package com.zenravel.mbv_commerce_plugin.command;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.ErrorCodes;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractGetCategoriesCommand;
import com.zenravel.mbv_commerce_plugin.entity.CategoryResponse;
import com.zenravel.mbv_commerce_plugin.entity.SearchStoreParams;
import com.zenravel.mbv_commerce_plugin.exception.CommandException;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.HashMap;
import java.util.Map;

public class GetCategoriesCommand extends AbstractGetCategoriesCommand {
    /**
     * Used as the log tag and as the name passed to handleFMError.
     */
    public static final String TAG = "GetFoodTypesCommand";
    @Override
    public void execute(IMobyContext iMobyContext, Map<String, Object> map, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        try {
            // The checks run in order, so when both inputs are missing only the shipping-type
            // error is reported.
            if (getShippingType() == null)
                throw new CommandException(ErrorCodes.SHIPPING_TYPE_EMPTY.getErrorCode(),"Missing Shipping type");
            if (getAddress() == null)
                throw new CommandException(ErrorCodes.ADDRESS_EMPTY.getErrorCode(),"Missing address");

            HashMap<String, Object> hashMap = new HashMap<>();
            // Keys use bracketed filter names, e.g. shipping type "delivery" becomes the entry
            // filters[shipping_type] -> delivery.
            hashMap.put("filters[shipping_type]", getShippingType());
            hashMap.put("filters[address]", getAddress());
            // The vocabulary entry is left out of the map entirely when it is null, rather than
            // being sent empty.
            if (getVocabulary() != null)
                hashMap.put("vocabulary", getVocabulary());

            CommerceCenter.getInstance().searchCategories(iMobyContext, hashMap, new Center.Callback<CategoryResponse, FMException>() {
                @Override
                public void success(CategoryResponse categoryResponse) {
                    if (categoryResponse != null) {
                        // Echoes the validated address and shipping type back as a
                        // SearchStoreParams result, stored alongside the full response.
                        SearchStoreParams searchStoreParams = new SearchStoreParams();
                        searchStoreParams.setAddress(getAddress());
                        searchStoreParams.setShippingType(getShippingType());
                        setResultRequestParams(searchStoreParams);
                        setResultCompleteResponse(categoryResponse);
                        setResultLabel(categoryResponse.getLabel());
                        setResultValues(categoryResponse.getValues());
                        setTotal(categoryResponse.getTotal().intValue());
                    } else {
                        setTotal(0);
                    }
                    simpleInstructionListener.receiveSuccess();
                }
                @Override
                public void failure(FMException e) {
                    if (e != null)
                        Log.e(TAG, "failure: "   + e.getMessage() );
                    CommerceCenter.getInstance().handleFMError(TAG, e, simpleInstructionListener);
                }
            });
        } catch (CommandException e) {
            // Because the exception is caught here, validation failures reach the listener
            // synchronously rather than through the search callback.
            Log.d(TAG, e.getErrorMessage(), e);
            simpleInstructionListener.receiveFailure(e.getErrorCode(), e.getErrorMessage());
        }
    }
}
