/*
 * Runs a text address search against either the Google Places request or the default text request,
 * chosen by the use_google_place_api flag. Terms shorter than three characters end at once with an
 * empty successful result. Otherwise every call still running on the shared HTTP client is
 * cancelled first, so an older search cannot complete after a newer one. Both request objects are
 * built, but only the chosen one is sent. Both callbacks end in handleSuccess, which stores the
 * results and the context flag.
 */
package com.zenravel.mbv_address.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.mbv_address.AddressRequestCenter;
import com.zenravel.mbv_address.SearchAddressByTextRequest;
import com.zenravel.mbv_address.SearchAddressGoogleMapApiRequest;
import com.zenravel.mbv_address.UidDef;
import com.zenravel.mbv_address.base.ErrorCodes;
import com.zenravel.mbv_address.base.command.AbstractSearchAddressCommand;
import com.zenravel.mbv_address.entity.Address;
import com.zenravel.mk_commons_plugin.api.ApiError;
import com.zenravel.mk_commons_plugin.api.RequestManager;
import com.zenravel.mk_commons_plugin.api.protocols.ApiCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class SearchAddressCommand extends AbstractSearchAddressCommand {

    static String previousKeyword = "";

    @Override
    public void execute(IMobyContext mobyContext, Map<String, Object> stringObjectMap, SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        // The client comes from the shared RequestManager, so the cancellation below reaches every
        // running call on its dispatcher, not only address searches.
        OkHttpClient client = RequestManager.shared.getClient();
        Boolean isUseGooglePlaceApi = false;
        if (getUseGooglePlaceApi() != null) {
            isUseGooglePlaceApi = getUseGooglePlaceApi();
        }
        // Terms of 0 to 2 characters, such as "ab", give total 0 and an empty list, and set the
        // context flag to false. "abc" goes on to a real search. Success is reported before the
        // context write, so a write failure here is only logged.
        if (getTerms() == null || getTerms().length() <= 2) {
            // Too few characters: return an empty result and flag no result in context
            try {
                setTotal(0);
                setResultAddresses(new ArrayList<>());
                simpleInstructionListener.receiveSuccess();
                ContextUtils.putInContext(mobyContext.getContext(), mobyContext.getContentAccessor(), UidDef.IS_ADDRESS_SEARCH_HAS_RESULT, false, true);
            } catch (ContextOperationException e) {
                e.printStackTrace();
            }
            return;
        }
        // Cancel any search still in progress
        List<Call> lCallList = client.dispatcher().runningCalls();
        for (Call lCall : lCallList) {
            lCall.cancel();
        }
        final SearchAddressByTextRequest searchAddressByTextRequest = new SearchAddressByTextRequest(mobyContext);
        final SearchAddressGoogleMapApiRequest searchAddressGoogleMapApiRequest = new SearchAddressGoogleMapApiRequest(mobyContext);
        if (getTerms() == null || getTerms().isEmpty()) {
            simpleInstructionListener.receiveFailure(ErrorCodes.TERMS_ARE_EMPTY.getErrorCode(), "Terms is null or empty");
            return;
        }
        searchAddressByTextRequest.setTerms(getTerms());
        // The Google request receives the terms as the "input" URL parameter. The text request
        // gets them through setTerms above.
        if (isUseGooglePlaceApi) {
            searchAddressGoogleMapApiRequest.addUrlParams("input", getTerms());
        }

        if (getLatlon() != null && !getLatlon().isEmpty()) {
            String[] latlonArr = getLatlon().split(",");
            // The input must split into exactly two parts. The text request takes the raw strings.
            if (latlonArr.length == 2) {
                searchAddressByTextRequest.setLatitude(latlonArr[0]);
                searchAddressByTextRequest.setLongitude(latlonArr[1]);
                if (isUseGooglePlaceApi) {
                    // Parsing and joining again normalizes the numbers, so "48.8500,2.35" becomes
                    // "48.85,2.35". A part that is not a number throws NumberFormatException from
                    // the Double constructor.
                    Double latitude = new Double(latlonArr[0]);
                    Double longitude = new Double(latlonArr[1]);
                    String locationInfo = latitude + "," + longitude;
                    searchAddressGoogleMapApiRequest.addUrlParams("location", locationInfo);
                }
            }
        }

        // The limit is applied only to the text request. The Google request never receives it.
        if (getLimit() != null && !getLimit().isEmpty()) {
            searchAddressByTextRequest.setLimit(getLimit());
        }
        // Only one of the two prepared requests is sent, and the other is discarded.
        if (isUseGooglePlaceApi) {
            AddressRequestCenter.getInstance().searchAddressGMapByText(mobyContext, searchAddressGoogleMapApiRequest, new ApiCallback<ArrayList<Address>>() {
                @Override
                public void success(ArrayList<Address> addresses) {
                    handleSuccess(addresses, mobyContext, simpleInstructionListener);
                }

                @Override
                public void error(ApiError apiError) {
                    simpleInstructionListener.receiveFailure(apiError.getErrorCodeString(), apiError.getLocalizedMessage());
                }
            });
        } else {
            AddressRequestCenter.getInstance().searchAPIGouvByText(mobyContext, searchAddressByTextRequest, new ApiCallback<ArrayList<Address>>() {
                @Override
                public void success(ArrayList<Address> addresses) {
                    handleSuccess(addresses, mobyContext, simpleInstructionListener);
                }

                @Override
                public void error(ApiError apiError) {
                    simpleInstructionListener.receiveFailure(apiError.getErrorCodeString(), apiError.getLocalizedMessage());
                }
            });
        }
    }

    /**
     * Stores the results shared by both providers: the list, its first element as the nearest
     * address, and its size as the total. It then sets the context flag to true or false according
     * to whether the list is empty. Success is reported from inside the try block, after the
     * context write.
     */
    private void handleSuccess(ArrayList<Address> addresses, IMobyContext mobyContext, SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        setResultAddresses(addresses);
        if (addresses.size() > 0) {
            setResultNearestAddress(addresses.get(0));
        }
        setTotal(addresses.size());
        // Update address search context has result
        try {
            if (addresses.size() > 0) {
                ContextUtils.putInContext(mobyContext.getContext(), mobyContext.getContentAccessor(), UidDef.IS_ADDRESS_SEARCH_HAS_RESULT, true, true);
            } else {
                ContextUtils.putInContext(mobyContext.getContext(), mobyContext.getContentAccessor(), UidDef.IS_ADDRESS_SEARCH_HAS_RESULT, false, true);
            }
            simpleInstructionListener.receiveSuccess();
        } catch (ContextOperationException e) {
            e.printStackTrace();
        }

    }
}
