/*
 * Runs address searches against a government address API, by free text or by latitude and
 * longitude, and against a map place-autocomplete service, delivering each result to an
 * ApiCallback as a list of Address objects. A single shared instance holds the configuration: base
 * URLs, the map API key, the search radius and a format-check flag. Both parsing paths read that
 * flag through getInstance() to decide which results to drop. Every failure is passed to the
 * callback as an ApiError.
 */
package com.zenravel.mbv_address;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_address.entity.Address;
import com.zenravel.mk_commons_plugin.api.AbstractRequest;
import com.zenravel.mk_commons_plugin.api.ApiError;
import com.zenravel.mk_commons_plugin.api.protocols.ApiCallback;
import com.zenravel.mk_commons_plugin.api.responses.ErrorResponse;

import java.util.ArrayList;

public class AddressRequestCenter {
	/**
	 * Created eagerly when the class loads, so getInstance() never returns null and all callers
	 * share one configuration.
	 */
	private static AddressRequestCenter shared = new AddressRequestCenter();
	/**
	 * Off by default, so every parsed result is kept until a caller enables the check.
	 */
	private boolean isCheckAddressFormatEnabled = false;

    /**
     * Fallback base URL, used only when the plugin's "host" setting cannot be read.
     */
    String HOST = "https://api-adresse.data.gouv.fr/";

    String googleMapHOST = "https://maps.googleapis.com/maps/api/place/";
    String googleMapApiKey = "";
    /**
     * Defaults to 1000; this class only stores it and hands it out through the getter and setter.
     */
    int searchRadius = 1000;

	public static AddressRequestCenter getInstance(){
		return shared;
	}

    public String getHost() {
        return HOST;
    }

    public String getGoogleMapHOST() { return googleMapHOST; }

    public String getGoogleMapApiKey() {
        return googleMapApiKey;
    }

    public void setGoogleMapApiKey(String key) {
        this.googleMapApiKey = key;
    }

    public boolean isCheckAddressFormatEnabled() {
		return isCheckAddressFormatEnabled;
	}

	public void setCheckAddressFormatEnabled(boolean checkAddressFormatEnabled) {
		isCheckAddressFormatEnabled = checkAddressFormatEnabled;
	}

    public int getSearchRadius() {
        return searchRadius;
    }

    public void setSearchRadius(int searchRadius) {
        this.searchRadius = searchRadius;
    }

    // the setting "host" of the plugin mbv_address, when set, replaces HOST
    private String host(IMobyContext activity) {
        // Any exception while reading the settings, such as a missing accessor, falls back to
        // HOST.
        try {
            return activity.getSettingsAccessor().getCustomSettingsString("mbv_address", "host");
        } catch (Exception e) {
            return HOST;
        }
    }

    public void searchAPIGouvByText(IMobyContext activity, final SearchAddressByTextRequest searchAddressRequest, final ApiCallback<ArrayList<Address>> callback){
        // The URL must be set before run(), because the request is sent using it.
        searchAddressRequest.setRequestUrl(host(activity), SearchAddressByTextRequest.endpoint);
        searchAddressRequest.run(new AbstractRequest.IRequestListener<GeoCodeJSONResponse>(){
            @Override
            public void onSuccess(GeoCodeJSONResponse o) {
                // Results pass through the format check before reaching the callback, so the list
                // may be shorter than the server's feature list, or empty.
                ArrayList<Address> addresses = addressesAPIGouvParsing(o);
                callback.success(addresses);
            }

            @Override
            public void onFailed(int i, String s, ErrorResponse errorResponse) {
                System.out.println(i);
                // The numeric failure code travels as the string code of the ApiError, so 404
                // becomes "404".
                callback.error(new ApiError(s, i + ""));
            }
        });
    }

    public void searchAPIGouvByLatLon(IMobyContext activity, final SearchAddressByLatLonRequest searchAddressRequest, final ApiCallback<ArrayList<Address>> callback){
        searchAddressRequest.setRequestUrl(host(activity), SearchAddressByLatLonRequest.endpoint);
        searchAddressRequest.run(new AbstractRequest.IRequestListener<GeoCodeJSONResponse>(){
            @Override
            public void onSuccess(GeoCodeJSONResponse o) {
                // Parsed exactly like the text search, because both endpoints return the same
                // GeoCodeJSON shape.
                ArrayList<Address> addresses = addressesAPIGouvParsing(o);
                callback.success(addresses);
            }

            @Override
            public void onFailed(int i, String s, ErrorResponse errorResponse) {
                System.out.println(i);
                callback.error(new ApiError(s, i + ""));
            }
        });
    }

    private ArrayList<Address> addressesAPIGouvParsing(GeoCodeJSONResponse json) {
        ArrayList<Address> addresses = new ArrayList<>();
        System.out.println(json);
        // Each feature's properties object is used directly as the Address, without copying it
        // into a new object.
        for (Features features: json.features) {
            Address address = features.properties;
            if (checkAddressFormat(address))
                addresses.add(address);
        }
        return addresses;
    }

    private Boolean checkAddressFormat(Address address) {
		if (AddressRequestCenter.getInstance().isCheckAddressFormatEnabled()) {
			// With the check on, an address with house number "12" and city code "75056" is kept,
			// while one with a null or empty house number, such as a bare street, is dropped.
			return (address.getHouseNumber() != null && !address.getHouseNumber().isEmpty() && address.getCitycode() != null && !address.getCitycode().isEmpty());
		}
		return true;
    }

    public void searchAddressGMapByText(IMobyContext activity, final SearchAddressGoogleMapApiRequest searchAddressRequest, final ApiCallback<ArrayList<Address>> callback){
        // No URL is set here, unlike the two text and coordinate searches above.
        searchAddressRequest.run(new AbstractRequest.IRequestListener<SearchAddressGoogleMapApiResponse>(){
            @Override
            public void onSuccess(SearchAddressGoogleMapApiResponse o) {
                ArrayList<Address> addresses = new ArrayList<>();
                for (Prediction prediction: o.getPredictions()) {
                    // Only the formatted text is filled in; predictions carry no house number or
                    // city code to check.
                    Address address = new Address();
                    //When the format check is enabled, only add the item if its description starts with a number
					if (AddressRequestCenter.getInstance().isCheckAddressFormatEnabled()) {
						// Here matches() has to fit the whole description, so "12 Rue X" is kept
						// and "Rue X" is dropped.
						if (prediction.getDescription().matches("^[0-9].*$")) {
							address.setFormatted(prediction.getDescription());
                            addresses.add(address);
                        }
					}else{
                        address.setFormatted(prediction.getDescription());
                        addresses.add(address);
                    }
                }
                // Success is reported even when filtering leaves no predictions, in which case the
                // list is empty.
                callback.success(addresses);
            }

            @Override
            public void onFailed(int i, String s, ErrorResponse errorResponse) {
                System.out.println(i);
                callback.error(new ApiError(s, i + ""));
            }
        });
    }

}
