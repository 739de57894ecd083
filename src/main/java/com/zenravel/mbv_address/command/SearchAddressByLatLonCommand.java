/*
 * Looks up addresses from a coordinate pair. It takes the coordinates from the combined latlon
 * parameter when present, or else from the separate latitude and longitude parameters, and sends
 * them to AddressRequestCenter. On success it stores the list, the first entry as the nearest
 * address and the count. It then writes a context flag saying whether anything was found and
 * reports success. API errors go to the listener unchanged.
 */
package com.zenravel.mbv_address.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.mbv_address.AddressRequestCenter;
import com.zenravel.mbv_address.SearchAddressByLatLonRequest;
import com.zenravel.mbv_address.UidDef;
import com.zenravel.mbv_address.base.ErrorCodes;
import com.zenravel.mbv_address.base.command.AbstractSearchAddressByLatLonCommand;
import com.zenravel.mbv_address.entity.Address;
import com.zenravel.mk_commons_plugin.api.ApiError;
import com.zenravel.mk_commons_plugin.api.protocols.ApiCallback;

import java.util.ArrayList;
import java.util.Map;

public class SearchAddressByLatLonCommand extends AbstractSearchAddressByLatLonCommand {
    @Override
    public void execute(IMobyContext mobyContext, Map<String, Object> stringObjectMap, SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        SearchAddressByLatLonRequest searchAddressByLatLonRequest = new SearchAddressByLatLonRequest(mobyContext);
        // The combined value takes priority. For example, "48.85,2.35" splits into "48.85" and
        // "2.35", which are passed on as strings with no parsing.
        if (getLatlon() != null && !getLatlon().isEmpty()) {
            String[] latlonArr = getLatlon().split(",");
            if (latlonArr.length == 2) {
                searchAddressByLatLonRequest.setLatitude(latlonArr[0]);
                searchAddressByLatLonRequest.setLongitude(latlonArr[1]);
            }
        } else {
            // Both separate values must be non-null and non-empty. If either one is missing, the
            // listener gets LATLON_IS_EMPTY as both code and message, and no request is sent.
            if ((getLatitude() == null || getLatitude().isEmpty()) || (getLongitude() == null || getLongitude().isEmpty())) {
                simpleInstructionListener.receiveFailure(ErrorCodes.LATLON_IS_EMPTY.getErrorCode(), ErrorCodes.LATLON_IS_EMPTY.getErrorCode());
                return;
            }
            searchAddressByLatLonRequest.setLatitude(getLatitude());
            searchAddressByLatLonRequest.setLongitude(getLongitude());
        }
        AddressRequestCenter.getInstance().searchAPIGouvByLatLon(mobyContext, searchAddressByLatLonRequest, new ApiCallback<ArrayList<Address>>() {
            @Override
            public void success(ArrayList<Address> addresses) {
                setResultAddresses(addresses);
                // The first returned entry is treated as the nearest. On an empty list the nearest
                // result keeps its previous value.
                if (addresses.size() > 0) {
                    setResultNearestAddress(addresses.get(0));
                }
                setTotal(addresses.size());
                // Update address search context has result
                try {
                    if (addresses.size() > 0) {
                        // The flag is written on both outcomes so later steps can tell an empty
                        // search from a successful one. A context write failure is only logged,
                        // and success is still reported below.
                        ContextUtils.putInContext(mobyContext.getContext(), mobyContext.getContentAccessor(), UidDef.IS_ADDRESS_SEARCH_HAS_RESULT, true, true);
                    } else {
                        ContextUtils.putInContext(mobyContext.getContext(), mobyContext.getContentAccessor(), UidDef.IS_ADDRESS_SEARCH_HAS_RESULT, false, true);
                    }
                } catch (ContextOperationException e) {
                    e.printStackTrace();
                }

                simpleInstructionListener.receiveSuccess();
            }

            @Override
            public void error(ApiError apiError) {
                // The API's code string and localized message are forwarded unchanged as the
                // failure code and message.
                simpleInstructionListener.receiveFailure(apiError.getErrorCodeString(), apiError.getLocalizedMessage());
            }
        });
    }
}
