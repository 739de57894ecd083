/*
 * A grid controller for store results that places a separately looked-up child list controller
 * above its recycler view, showing it only when the current result carries more than one filter
 * tag. initializeList creates, draws and attaches that child once and then refreshes it, and
 * updateViewWithEntities refreshes it again after each new result. A "selectTaxonomies" event
 * stores the selected list as the request's filter_tag value and refreshes the activity, while
 * clearFoodTypeFiletrs empties the child's selection and provider and removes filter_tag. Elements
 * tagged STORE_MESSAGE are kept out of the layout's below-stacking.
 */
package com.zenravel.application.module;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenravel.application.R;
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
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.module.ChildListController;
import com.zenravel.core.ui.view.module.GridController;
import com.zenravel.delmazza.module.ModuleUtils;
import com.zenravel.plugin.context.IContextContainer;

import java.util.List;
import java.util.Map;

public class StoreResultModule extends GridController<RelativeLayout>
{
    private static final String TAG = "StoreResultModule";

    /**
     * Created lazily in initializeList and null before that, so the refresh and clear methods do
     * nothing until the list has been initialized.
     */
    private ChildListController foodTypeController;
    /**
     * Identifier handed to ModuleUtils.getChildController to find the child list controller.
     */
    private String foodTypeControllerId = "82af4ba9-0f80-4953-b103-b349b01c0cb4";

    public StoreResultModule(IMobyActivity context, ListModuleVo module, MobyController.PageLayoutManager pageManager) {
        super(context, module, new MobyController.RelativeLayoutPageManager() {
            @Override
            public RelativeLayout.LayoutParams generateLayoutParams(Context context, ModuleVo moduleElt, ElementVo elementVo) {
                RelativeLayout.LayoutParams layoutParams = super.generateLayoutParams(context, moduleElt, elementVo);
                // STORE_MESSAGE elements lose BELOW here and get no below-rules in
                // addRulesBelowTo, so they are never stacked under a neighbour.
                if (elementVo.getTags().contains("STORE_MESSAGE")) {
                    layoutParams.removeRule(RelativeLayout.BELOW);
                }
                return layoutParams;

            }

            @Override
            public void addRulesBelowTo(ViewGroup.LayoutParams layoutParams, ElementVo elementVo, View elementBelow, int nextIndex) {

                if (!elementVo.getTags().contains("STORE_MESSAGE")) {
                    super.addRulesBelowTo(layoutParams,elementVo, elementBelow , nextIndex);
                }
            }
        });
        // Runs after the parent constructor, so the parent still sees the module's earlier cell
        // height while it builds.
        module.setCustomCellHeight(0);
    }

    @Override
    protected void initializeList(){
        super.initializeList();
        // The guard makes the child creation happen only once, even if initializeList runs again;
        // later calls only refresh it.
        if(foodTypeController == null){
            foodTypeController = (ChildListController) ModuleUtils.getChildController(foodTypeControllerId, getMobyContext());
            // Drawn here, before its base view is given an id and added to the list container.
            foodTypeController.draw();

            foodTypeController.getBaseView().setId(R.id.foodtype_id);
            // The id set just above lets the recycler view's existing params take a BELOW rule, so
            // the list starts under the child controller's view.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW,R.id.foodtype_id);

            getListContainer().addView(foodTypeController.getBaseView(),new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT)); // as high as its rows of tags
        }
        refreshFoodTypeController();
    }

    @Override
    protected RecyclerView createRecyclerView() {
        RecyclerView recyclerView = super.createRecyclerView();
        // Adds only bottom padding, sized by SizeUtils.getOptimalHeight from 10; left, top and
        // right stay 0.
        recyclerView.setPadding(0,0,0, SizeUtils.getOptimalHeight(getContext(),10));
        return recyclerView;
    }

    @Override
    public void updateViewWithEntities(IEntitiesResult entitiesResult) {
        super.updateViewWithEntities(entitiesResult);
        // The refresh comes after the parent update on every new result, so the child's visibility
        // follows the latest filter_tags.
        refreshFoodTypeController();
    }

    @Override
    public void publish(IMobyContext context, Event event, Map params, IContextContainer contextContainer) {
        // The parent handles every event first; only selectTaxonomies gets the extra filter
        // handling.
        super.publish(context, event, params, contextContainer);
        if(event.getEventType().equals("selectTaxonomies")){
            handleSelectTaxonomiesEvent(params);
        }
    }

    private void handleSelectTaxonomiesEvent(Map params) {
        // The selected list is stored as it is, including null when the event has no selected
        // entry. The activity must be a RootControllerActivity, or the cast in the next line
        // fails.
        List selectedList = (List) params.get("selected");
        getRequest().getRequest().getInstruction().getValueParams().put("filter_tag",selectedList);
        ((RootControllerActivity)getMobyContext().getActivity()).refresh(false,false);

    }

    private void refreshFoodTypeController(){
        if(foodTypeController != null){
            try {
                boolean hideController = true;
                // With no result, or a result that is not an EntitiesCommandResult, hideController
                // stays true and the child is hidden.
                if(mobyts != null && mobyts instanceof EntitiesCommandResult){
                    List<IEntity> categories = (List<IEntity>) mobyts.getParams("filter_tags");
                    // More than one category is needed: a result holding 0 or 1 filter tag, for
                    // example a single tag, leaves the child hidden.
                    if(categories != null && categories.size() > 1){
                        foodTypeController.putInProvider(categories);
                        foodTypeController.refreshDisplay();
                        hideController = false;
                    }
                }
                // GONE, not INVISIBLE, so the hidden child takes no space and the list moves up.
                foodTypeController.getBaseView().setVisibility(hideController?View.GONE:View.VISIBLE);
            } catch (ContextOperationException e) {
                Log.e(TAG,e.getLocalizedMessage(),e);
            }
        }
    }

    /**
     * Resets the child's selected parameter and provider, redraws it and removes filter_tag from
     * the request, but unlike the selectTaxonomies path it does not refresh the activity. If any
     * step throws, the steps after it, including removing filter_tag, are skipped.
     */
    public void clearFoodTypeFiletrs(){
        if(foodTypeController != null ) {
            try {
                foodTypeController.putInParameter("selected", null);
                foodTypeController.putInProvider(null);
                foodTypeController.refreshDisplay();
                getRequest().getRequest().getInstruction().getValueParams().remove("filter_tag");
            } catch (ContextOperationException e) {
                e.printStackTrace();
            }
        }
    }
}
