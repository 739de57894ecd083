/*
 * Searches marketplace stores through the commerce backend, optionally filtered by address and
 * shipping type, and stores the results on the command for the caller. The current screen is
 * locked before the request, and both callbacks unlock it. When an address is given, the first
 * store in the response is flagged as the closest and is also stored separately as the first
 * result. Without an address, the response list is passed on as it is.
 */
package com.zenravel.mbv_commerce_plugin.command;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractSearchStoresCommand;
import com.zenravel.mbv_commerce_plugin.entity.Store;
import com.zenravel.mbv_commerce_plugin.request.response.SearchStoresResponse;
import com.zenravel.mk_commons_plugin.MKCommonsCenter;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * * Commande appelée pour rechercher un store
 */
public class SearchStoresCommand extends AbstractSearchStoresCommand
{
	/**
	 * Used as the debug log tag and as the command name given to handleFMError.
	 */
	String commandName = "SearchStoresCommand";
    @Override
    public void execute(IMobyContext iMobyContext, Map<String, Object> map, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
		searchStores(iMobyContext, simpleInstructionListener);
    }

	public void searchStores(final IMobyContext iMobyContext, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener){
		// The lock is taken before the request is built; the success and failure callbacks each
		// release it.
		lockCurrentScreen(iMobyContext.getContext());
        if (MKCommonsCenter.getInstance().isDebugLogsEnabled()) {
            Log.d(commandName, "address" + getAddress());
            Log.d(commandName, "shipping_type" + getShippingType());
        }
		//Création du JSON envoyé au backend
		final HashMap<String, Object> values = new HashMap<>();

		//Ajout d'éventuels parametres
		final String address = getAddress();
		// address is a final local so the callback sees the value used for the request.
		if (address != null && !address.isEmpty()) {
			values.put("filters[address]", address);
		}

		// Paging is fixed: the first 25 results starting at offset 0, with facets disabled. All
		// three are sent as strings.
		values.put("max", "25");
		values.put("start", "0");
		values.put("facets", "0");
		// getShippingType() is dereferenced directly, so a shipping type must be set before
		// execute. Its key is added as a filter only when it is non-empty.
		final String shippingType = getShippingType().getKey();
		if (shippingType != null && !shippingType.isEmpty()) {
            values.put("filters[shipping_type]", shippingType);
		}

        CommerceCenter.getInstance().refreshMarketPlaceStores(iMobyContext, values, new Center.Callback<SearchStoresResponse, FMException>() {
            @Override
            public void success(SearchStoresResponse result) {
                ArrayList<Store> storeMap = result.getStores();
                ArrayList<Store> storeList = new ArrayList<Store>();
                if (address != null && !address.isEmpty()) {
                    // With an address the first store of the result is the closest one
                    for (Store store : storeMap) {
                        // Each store's closest flag is reset, and only the element that is the
                        // same object as index 0 is set back to true. For stores [A, B, C], A
                        // becomes closest and the first result, while B and C end false. The new
                        // list keeps the same objects in the same order.
                        store.setIsClosest(false);
                        if (store == storeMap.get(0)) {
                            store.setIsClosest(true);
                            setResultFirstStore(store);
                        }
                        storeList.add(store);
                    }
                } else {
                    // Without an address, closest flags and the first-store result are left
                    // untouched.
                    storeList = storeMap;
                }
                setResultStoreList(storeList);
				// The total comes from the response rather than from the size of the list.
				setTotal(result.getTotal());
				unlockCurrentScreen(iMobyContext.getContext());
                simpleInstructionListener.receiveSuccess();
                }

                @Override
                public void failure(FMException error) {
                	unlockCurrentScreen(iMobyContext.getContext());
                    // The cart is refreshed on failure before the error is handed to the shared
                    // handler.
                    CommerceCenter.getInstance().refreshCart(iMobyContext);
                    //Gestion des erreurs de la requête
                    CommerceCenter.getInstance().handleFMError(commandName, error, simpleInstructionListener);
                }
            });
    }
}
