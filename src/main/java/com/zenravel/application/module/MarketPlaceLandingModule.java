/*
 * Shows a landing list of stores inside a collapsible grid and keeps the request's filter
 * parameters in step with user choices and shared context. The parameters "address",
 * "shipping_type" and "selected_food_type" are written into the request instruction's value
 * params, and the root activity's refresh then reloads the list. For the address, a profile
 * selected on landing with a non-empty formatted address takes priority over the plain
 * "address_selected_on_landing" string. Each entities update rebuilds the store and shipping lists
 * and installs a LandingAnnonceAdapter that receives the promo cell controller found in
 * initializeList.
 */
package com.zenravel.application.module;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zenravel.application.adapater.LandingAnnonceAdapter;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.entity.EntitiesCommandResult;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.object.proxy.ResponseVo;
import com.zenravel.client.android.mobyk.utils.ObjectConverterUtils;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.core.ui.view.module.ChildListController;
import com.zenravel.core.ui.view.module.grid.GridModuleAdapter;
import com.zenravel.delmazza.module.IModuleListener;
import com.zenravel.delmazza.module.ModuleUtils;
import com.zenravel.mbv_commerce_plugin.entity.Profile;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.mbv_commerce_plugin.entity.Store;
import com.zenravel.plugin.context.IContextContainer;
import com.zenravel.plugin.richui.rich_ui.collapse.CollapseGridController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MarketPlaceLandingModule<T extends ViewGroup> extends CollapseGridController<RelativeLayout> {


    private static final String TAG = "MarketPlaceLandingModule";

    /**
     * These three lists are cleared at the start of every updateViewWithEntities, so they only
     * ever hold data from the latest result.
     */
    private List<IEntity> storeList = new ArrayList<>();
    private List<IEntity> shippingTypeEntityList = new ArrayList<>();
    private List<IEntity> sortedList = new ArrayList<>();
    private String discountType = "commerce_discount";
    private boolean isPromoActivated = false;

    /**
     * Filled asynchronously by the lookup in initializeList, so it stays null until the listener
     * fires and may still be null when the adapter is built.
     */
    private MobyController promoCellController;

    /**
     * Identifier passed to ModuleUtils.getController to find the promo cell controller.
     */
    private String annonceCellControllerId = "8eed6b28-eb69-493e-9877-16bff644f613";
    private String foodTypeControllerId = "82af4ba9-0f80-4953-b103-b349b01c0cb4";
    private GridModuleAdapter originalAdapter;
    private ChildListController foodTypeController;

    public MarketPlaceLandingModule(IMobyActivity theActivity, ListModuleVo pModuleVo, PageLayoutManager pPageLayoutManager) {
        super(theActivity, pModuleVo, new RelativeLayoutPageManager() {
            @Override
            public RelativeLayout.LayoutParams generateLayoutParams(Context theContext, ModuleVo pModuleVo, ElementVo pElementVo) {
                // The base params come first; for STORE_MESSAGE elements the BELOW rule is then
                // stripped from them.
                RelativeLayout.LayoutParams result = super.generateLayoutParams(theContext, pModuleVo, pElementVo);
                if (pElementVo.getTags().contains("STORE_MESSAGE")) {
                    // In this case, it means that we don't add the rule to align element below the header
                    result.removeRule(RelativeLayout.BELOW);
                }
                return result;
            }

            @Override
            public void addRulesBelowTo(ViewGroup.LayoutParams pLayoutParams, ElementVo pElementVo, View pBelowView, int theVerticalMargin) {
                // This override works with generateLayoutParams: that method removes a BELOW rule
                // already present, and this one stops super from adding it again, so a
                // STORE_MESSAGE element is never anchored under another view.
                if (!pElementVo.getTags().contains("STORE_MESSAGE")) {
                    super.addRulesBelowTo(pLayoutParams, pElementVo, pBelowView, theVerticalMargin);
                }
            }
        });
        pModuleVo.setCustomCellHeight(0);
    }

    @Override
    protected void initializeList() {
        super.initializeList();
        // controller for promo module
        ModuleUtils.getController(annonceCellControllerId, getMobyContext(), new IModuleListener() {
            @Override
            public void receiveModule(MobyController theFoundController) {
                promoCellController = theFoundController;
            }
        });
    }

    /**
     * The food-type controller is shown only when the current result is an EntitiesCommandResult
     * whose "foodtype" param holds more than one entry. For example, a list of one food type
     * leaves isToHide true and hides the view. If putInProvider or refreshDisplay throws,
     * setVisibility is skipped and the view keeps its previous visibility.
     */
    private void refreshFoodTypeController() {
        if (foodTypeController != null) {
            boolean isToHide = true;
            try {
                if (mobyts != null && mobyts instanceof EntitiesCommandResult) {
                    List foodTypes = (List) mobyts.getParams("foodtype");
                    if (foodTypes != null && foodTypes.size() > 1) {
                        foodTypeController.putInProvider(foodTypes);
                        foodTypeController.refreshDisplay();
                        isToHide = false;
                    }
                }
                foodTypeController.getBaseView().setVisibility(isToHide ? View.GONE : View.VISIBLE);
            } catch (ContextOperationException e) {
                Log.e(TAG, e.getLocalizedMessage(), e);
            }
        }
    }

    @Override
    protected RecyclerView createRecyclerView() {
        RecyclerView result = super.createRecyclerView();
        // Adds bottom padding of 10 scaled units so the last row is not flush with the edge.
        result.setPadding(0, 0, 0, SizeUtils.getOptimalHeight(getContext(), 10));
        return result;
    }

    @Override
    protected int getMinimumToolBarHeight() {
        // The collapsed toolbar keeps 148 scaled units plus the status bar height, so its content
        // stays below the status bar.
        return SizeUtils.getOptimalHeight(getContext(), 148) + getStatusBarHeight();
    }

    @Override
    public boolean loadEntities(boolean pFromSelection) {
        // The argument is ignored: super always receives true, whatever the caller passed.
        return super.loadEntities(true);
    }

    @Override
    protected void receiveEntitiesResponse(ResponseVo pResponse) {
        // Super handles the response first; a failed response additionally shows a long toast near
        // the top, offset 120 scaled units down.
        super.receiveEntitiesResponse(pResponse);
        if (!pResponse.isOk()) {
            Toast toast = Toast.makeText(getContext(), "Une erreur s'est produite.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, SizeUtils.getOptimalHeight(getContext(), 120));
            toast.show();
        }
    }

    @Override
    public void publish(IMobyContext theLocalContext, Event pEvent, Map pContent) {
        super.publish(theLocalContext, pEvent, pContent);
    }

    @Override
    public void publish(IMobyContext theLocalContext, Event pEvent, Map pContent, IContextContainer theContextContainer) {
        super.publish(theLocalContext, pEvent, pContent, theContextContainer);
        // Delivery and pick-up filter events are handled the same way; only the "shipping_type"
        // value in the content differs.
        if (pEvent.getEventType().equals("deliveryFilterSended")) {
            handleEvent(pContent);
        }
        if (pEvent.getEventType().equals("pickUpFilterSended")) {
            handleEvent(pContent);
        }
        if (pEvent.getEventType().equals("selectTaxonomies")) {
            handleSelectTaxonomiesEvent(pContent);
        }
    }

    private void handleSelectTaxonomiesEvent(Map<String, Object> pContent) {
        // The selected list is stored as-is under "selected_food_type", and the activity is
        // refreshed with both flags false, whereas a shipping change passes true for both.
        List<String> selectedFoodType = (List<String>) pContent.get("selected");
        getRequest().getRequest().getInstruction().getValueParams().put("selected_food_type", selectedFoodType);
        ((RootControllerActivity) getMobyContext().getActivity()).refresh(false, false);
    }

    private void handleEvent(Map<String, Object> pContent) {
        // The food-type filters are cleared before the refresh, so the reloaded request carries
        // the new shipping type with no previous food-type selection.
        String shippingType = (String) pContent.get("shipping_type");
        getRequest().getRequest().getInstruction().getValueParams().put("shipping_type", shippingType);
        clearFoodTypeFiletrs();
        ((RootControllerActivity) getMobyContext().getActivity()).refresh(true, true);
    }

    @Override
    public boolean draw() {
        // The default address is filled in only when super reports a successful draw.
        boolean toReturn = super.draw();
        if (toReturn) {
            checkDefautAddress();
        }
        return toReturn;
    }

    /**
     * Stays false until the first bodyIsReady, so the attach that comes with the first display
     * does not trigger an address comparison and refresh.
     */
    boolean mFirstLaunchFinished = false;

    @Override
    public void bodyIsReady() {
        super.bodyIsReady();
        mFirstLaunchFinished = true;
    }

    @Override
    protected void onBaseViewAttachedToWindow(View theBaseView) {
        super.onBaseViewAttachedToWindow(theBaseView);
        if (mFirstLaunchFinished)
            checkAddressSelectedOnLanding();
    }

    @Override
    public void receiveContextUpdatedNotification(String pPath) {
        super.receiveContextUpdatedNotification(pPath);
        // Only the landing-address path is handled. If handleSelectedProfile applies a profile
        // address it has already refreshed, so returning early avoids a second refresh with the
        // plain address.
        if (pPath.contentEquals("/context/address_selected_on_landing")) {
            try {
                if (handleSelectedProfile())
                    return;

                String addressSelectedOnLanding = ContextUtils.getStringInContextByName(getMobyContext().getContentAccessor(), "address_selected_on_landing");
                getRequest().getRequest().getInstruction().getValueParams().put("address", addressSelectedOnLanding);
                clearFoodTypeFiletrs();
                ((RootControllerActivity) getMobyContext().getActivity()).refresh(false, false);
            } catch (ContextOperationException theE) {
                theE.printStackTrace();
            }
        }
    }

    /**
     * Runs only when the request has no address or an empty one. It prefers the selected profile's
     * formatted address and falls back to the context string, which is used even when empty but
     * not when null. Unlike the other address paths, it writes the parameter without clearing
     * filters or refreshing.
     */
    private void checkDefautAddress() {
        String address = ObjectConverterUtils.castToString(getRequest().getRequest().getInstruction().getValueParams().get("address"));
        if (address == null || address.isEmpty()) {
            try {
                Profile profileSelectedOnLanding = (Profile) ContextUtils.getEntityInContextByName(getMobyContext().getContentAccessor(), "profile_selected_on_landing");
                if (profileSelectedOnLanding != null) {
                    String addresFromProfileSelectedOnLanding = profileSelectedOnLanding.getAddress().getFormatted();
                    if (addresFromProfileSelectedOnLanding != null && !addresFromProfileSelectedOnLanding.isEmpty()) {
                        getRequest().getRequest().getInstruction().getValueParams().put("address", addresFromProfileSelectedOnLanding);
                    }
                } else {
                    String addressSelectedOnLanding = ContextUtils.getStringInContextByName(getMobyContext().getContentAccessor(), "address_selected_on_landing");
                    if (addressSelectedOnLanding != null)
                        getRequest().getRequest().getInstruction().getValueParams().put("address", addressSelectedOnLanding);
                }
            } catch (ContextOperationException theE) {
                theE.printStackTrace();
            }
        }
    }

    private void checkAddressSelectedOnLanding() {
        try {
            String addressSelectedOnLanding = ContextUtils.getStringInContextByName(getMobyContext().getContentAccessor(), "address_selected_on_landing");
            // TextUtils.equals treats two nulls as equal, so a missing context value and a missing
            // request address cause no update, while "A" against null does.
            if (!TextUtils.equals(addressSelectedOnLanding, ObjectConverterUtils.castToString(getRequest().getRequest().getInstruction().getValueParams().get("address"))))
                updateAddressParams();
        } catch (ContextOperationException theE) {
            theE.printStackTrace();
        }
    }


    /**
     * Follows the same order as the context notification: profile address first, otherwise the
     * plain landing address, then clear the filters and refresh.
     */
    private void updateAddressParams() {
        try {
            if (handleSelectedProfile())
                return;

            String addressSelectedOnLanding = ContextUtils.getStringInContextByName(getMobyContext().getContentAccessor(), "address_selected_on_landing");
            getRequest().getRequest().getInstruction().getValueParams().put("address", addressSelectedOnLanding);
            clearFoodTypeFiletrs();
            ((RootControllerActivity) getMobyContext().getActivity()).refresh(false, false);
        } catch (ContextOperationException theE) {
            theE.printStackTrace();
        }
    }

    /**
     * Returns true only when a selected profile has a non-empty formatted address. In that case it
     * removes "address_selected_on_landing" from context, sets the request address, clears the
     * food-type filters and refreshes.
     */
    private boolean handleSelectedProfile() {
        try {
            Profile profileSelectedOnLanding = (Profile) ContextUtils.getEntityInContextByName(getMobyContext().getContentAccessor(), "profile_selected_on_landing");
            if (profileSelectedOnLanding != null) {
                String addresFromProfileSelectedOnLanding = profileSelectedOnLanding.getAddress().getFormatted();
                if (addresFromProfileSelectedOnLanding != null && !addresFromProfileSelectedOnLanding.isEmpty()) {
                    ContextUtils.clearInContext(getMobyContext().getContentAccessor(), "address_selected_on_landing");
                    getRequest().getRequest().getInstruction().getValueParams().put("address", addresFromProfileSelectedOnLanding);
                    clearFoodTypeFiletrs();
                    ((RootControllerActivity) getMobyContext().getActivity()).refresh(false, false);
                    return true;
                }
            }
        } catch (ContextOperationException theE) {
            theE.printStackTrace();
        }
        // False covers three cases: no profile, an empty or null formatted address, or a context
        // exception. Callers then fall back to the plain landing address.
        return false;
    }

    @Override
    public void updateViewWithEntities(IEntitiesResult theMobYTs) {
        // Super runs first. The null check is on the argument, but the entities are read from the
        // mobyts field.
        super.updateViewWithEntities(theMobYTs);
        shippingTypeEntityList.clear();
        storeList.clear();
        sortedList.clear();
        if (theMobYTs != null) {
            List<IEntity> itemList = mobyts.getCurrentEntities();
            if (itemList != null) {
                for (IEntity entity : itemList) {
                    // Only Store entities go into storeList; any other entity type in the result
                    // is skipped here.
                    if (entity instanceof Store) {
                        Store item = (Store) entity;
                        storeList.add(entity);
                    }
                }
                // The current shipping type from the in-parameters is appended after the stores in
                // sortedList; nothing checks it for null before adding.
                ShippingType shippingType = (ShippingType) getInParameter("current_shipping_type");
                shippingTypeEntityList.add(shippingType);
                sortedList.addAll(storeList);
                sortedList.addAll(shippingTypeEntityList);

                // A new adapter replaces the recycler's adapter on each update and receives the
                // full itemList, including non-store entities, together with the promo controller
                // as it stands at this moment.
                LandingAnnonceAdapter landingAnnonceAdapter = new LandingAnnonceAdapter(this, promoCellController);
                landingAnnonceAdapter.setEntities(itemList);
                mRecyclerView.setAdapter(landingAnnonceAdapter);
            }
        }
    }

    @Override
    protected GridModuleAdapter loadAdapter(Context theContext, ListModuleVo pModuleVo) {
        // Keeps a reference to the grid adapter built by super before updateViewWithEntities swaps
        // in the landing adapter.
        originalAdapter = super.loadAdapter(theContext, pModuleVo);
        return originalAdapter;
    }


    /**
     * Always removes "selected_food_type" from the request. When a food-type controller exists, it
     * also resets that controller's selection and provider to null and redraws it. Exceptions from
     * the controller are printed and ignored.
     */
    public void clearFoodTypeFiletrs() {
        getRequest().getRequest().getInstruction().getValueParams().remove("selected_food_type");
        if (foodTypeController != null) {
            try {
                foodTypeController.putInParameter("selected", null);
                foodTypeController.putInProvider(null);

                foodTypeController.refreshDisplay();

            } catch (ContextOperationException e) {
                e.printStackTrace();
            }
        }
    }
}
