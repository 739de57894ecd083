/*
 * Loads three things for the landing screen at the same time: profiles, shipping-type menus and
 * stores. Each of the three success callbacks calls submitResult. That method does nothing until
 * stores and menus are non-null and the profiles flag is set, so success is reported once the last
 * of the three arrives. A profile failure still sets the flag and does not block the result. A
 * menu or store failure reports a failure right away. When there is exactly one menu and one
 * store, the app goes into one-store mode and may dispatch navigation events.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.ErrorCodes;
import com.zenravel.application.base.command.AbstractGetLandingMenuCommand;
import com.zenravel.application.base.event.OnValidSlotPopupEvent;
import com.zenravel.application.base.event.RequestGoToRestaurantDetailModuleEvent;
import com.zenravel.application.context.OneStoreAppContext;
import com.zenravel.application.entity.LandingMenu;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Profile;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.mbv_commerce_plugin.entity.Store;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;
import com.zenravel.old_foodmarket.foodmarket.service.database.DatabaseManager;
import com.zenravel.old_foodmarket.foodmarket.service.database.IDatabaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Command GetLandingMenu.
 *
 * Loads profiles, menus and stores, then submits the result once all of them are available.
 */

public class GetLandingMenuCommand extends AbstractGetLandingMenuCommand {


    /**
     * Set by both profile callbacks; together with non-null stores and menus it forms the gate in
     * submitResult, since the profiles result itself may stay unset on failure.
     */
    boolean isGetProfilesFinished = false;

    void submitResult(final IMobyContext context, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

        // Calls made before all three loads finish fall through this check without doing anything.
        if (getResultStores() != null && getResultMenus() != null && isGetProfilesFinished) {
            // One menu and one store together mean a single-store app; for example, 1 menu and 2
            // stores goes to the else branch and sets one-store mode to false.
            if (getResultMenus().size() == 1 && getResultStores().size() == 1) {

                ShippingType shippingType = ((LandingMenu) getResultMenus().get(0)).getShippingType();
                Store store = (Store) getResultStores().get(0);
                try {
                    // For a single menu whose shipping key is not pickup, nothing is dispatched
                    // and the one-store flag is not written at all.
                    if (shippingType.getKey().equals("pickup")) {
                        String currentStoreId = ContextUtils.getStringInContextByName(context.getContentAccessor(), "current_store_id");
                        // With no current store yet, a flag is stored in the context and the slot
                        // validation popup is requested; otherwise the app goes straight to the
                        // store's detail without adding a history entry.
                        if (currentStoreId == null) {
                            ContextUtils.putInContext(context.getContext(), context.getContentAccessor(), "need_valid_slot_popup_execution", true, true);
                            new OnValidSlotPopupEvent(context).setShippingType(shippingType).setStore(store).dispatch();
                        } else {
                            new RequestGoToRestaurantDetailModuleEvent(context).setNoAddToHistory(true).setStoreId(store.getNid()).dispatch();
                        }

                        // Reached only on the pickup path; an exception thrown before this line
                        // skips it.
                        new OneStoreAppContext().set(context, true);
                    }
                } catch (ContextOperationException e) {
                    // A context error is only printed; success is still reported below.
                    e.printStackTrace();
                }
            } else {
                new OneStoreAppContext().set(context, false);
            }
            simpleInstructionListener.receiveSuccess();
        }
    }

    /**
     * get stores
     *
     * @param context
     * @param simpleInstructionListener
     */
    protected void getStores(final IMobyContext context, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        HashMap<String, Object> filter = new HashMap<>();
        String shippingTypes = getShippingTypes();
        // The shipping type filter is added only when it is non-empty; otherwise stores are
        // refreshed with an empty filter.
        if (shippingTypes != null && !shippingTypes.isEmpty()) {
            filter.put("shipping_types[]", shippingTypes);
        }
        CommerceCenter.getInstance().refreshStores(context, filter, new Center.Callback<ArrayList<Store>, FMException>() {
            @Override
            public void success(ArrayList<Store> stores) {
                setResultStores(stores);
                submitResult(context, simpleInstructionListener);
            }

            @Override
            public void failure(FMException ex) {
                // A store failure is reported at once under the FIREBASE_ERROR code, and
                // submitResult is never reached for this run.
                simpleInstructionListener.receiveFailure(ErrorCodes.FIREBASE_ERROR.getErrorCode(), ex.getLocalizedMessage(), ex);
            }
        });
    }

    /**
     * get Profiles
     *
     * @param context
     * @param simpleInstructionListener
     */
    protected void getProfiles(final IMobyContext context, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

        HashMap<String, Object> filters = new HashMap<>();
        CommerceCenter.getInstance().getProfiles(context, filters, new Center.Callback<ArrayList<Profile>, FMException>() {
            @Override
            public void success(ArrayList<Profile> profiles) {
                setResultProfiles(profiles);
                isGetProfilesFinished = true;
                submitResult(context, simpleInstructionListener);
            }

            @Override
            public void failure(FMException ex) {
                // A profile failure counts as finished, so the landing result can still be
                // submitted without profiles.
                isGetProfilesFinished = true;
                submitResult(context, simpleInstructionListener);
            }
        });
    }

    /**
     * get menus
     *
     * @param context
     * @param simpleInstructionListener
     */
    protected void getMenus(final IMobyContext context, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        DatabaseManager.getInstance().getShippingType(context, new IDatabaseManager.ICallbackRequest<List<ShippingType>>() {
            @Override
            public void success(List<ShippingType> shippingTypeList) {
                List<LandingMenu> menus = new ArrayList<>();
                for (ShippingType shippingType : shippingTypeList) {
                    // Each shipping type becomes one LandingMenu, so the menu count equals the
                    // number of shipping types returned.
                    menus.add(new LandingMenu(shippingType));
                }
                setResultMenus(menus);
                setTotal(menus.size());

                submitResult(context, simpleInstructionListener);
            }

            @Override
            public void failed(Throwable t) {
                // A menu failure leaves the menus result unset, so submitResult cannot report
                // success afterwards.
                simpleInstructionListener.receiveFailure(ErrorCodes.FIREBASE_ERROR.getErrorCode(), t.getLocalizedMessage(), t);
            }
        });
    }

    /**
     * launch execute
     *
     * @param context
     * @param rights
     * @param simpleInstructionListener
     */
    @Override
    public void execute(IMobyContext context, Map<String, Object> rights, SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        // Starts all three loads one after another without waiting; the gate in submitResult does
        // not depend on which callback runs last.
        getProfiles(context, simpleInstructionListener);
        getMenus(context, simpleInstructionListener);
        getStores(context, simpleInstructionListener);
    }
}
