/*
 * Home page module that keeps its data request bound to the store currently chosen in the shared
 * context. It reloads the page when that store changes or when its data is over an hour old.
 * refreshRequestParams copies the store id into each request argument named store, caches the last
 * id it applied, and reports whether it changed anything; draw, bodyIsReady and store context
 * notifications all go through it. lastRefresh is set on a full reload and again whenever non-null
 * entities arrive, so the hour is counted from the most recent data.
 */
package com.zenravel.delmazza.module;

import android.content.Context;
import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.object.action.connector.MappingArg;
import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.plugin.richui.rich_ui.legacy.slider.ParentModule;
import com.zenravel.delmazza.utils.DateUtils;
import com.zenravel.plugin.context.IContextContainer;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HomeModuleView extends ParentModule{
    private static final String TAG = "HomeModuleView";
    /**
     * Last store id written into the request; it is null until one is read from the context.
     */
    String currentStoreId = null;
    Date lastRefresh = null;

    public HomeModuleView(IMobyActivity activityDelegate, BlankPageModuleVo blankPageModuleVo, PageLayoutManager<?> pageManager) {
        super(activityDelegate, blankPageModuleVo, pageManager);

        // Replaces the manager given to the super constructor. One element, matched by uid, is
        // pinned to the right edge with a right margin of SizeUtils.getOptimalHeight for 0 instead
        // of a left margin.
        mViewManager = new RelativeLayoutPageManager(){

            @Override
            public RelativeLayout.LayoutParams generateLayoutParams(Context context, ModuleVo module, ElementVo element) {
                RelativeLayout.LayoutParams params = super.generateLayoutParams(context, module, element);
                if (element.getUid().equals("F58C0934-7735-7F46-A2B2-07AF64091BF7")){
                    params.leftMargin = 0;
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.rightMargin = SizeUtils.getOptimalHeight(activityDelegate.getContext(), 0);
                }
                return params;
            }
        };


    }

    @Override
    public boolean draw() {
        boolean res = super.draw();

        if (res)
            refreshRequestParams();

        return res;
    }

    @Override
    public void publish(IMobyContext mobyContext, Event event, Map<String, Object> processData, IContextContainer contextContainer) {
        super.publish(mobyContext, event, processData, contextContainer);
    }

    @Override
    public void bodyIsReady() {
        super.bodyIsReady();
        Date now = new Date();
        // If DateUtils reports 45 minutes since lastRefresh, only the store check runs. At 61
        // minutes or more, or before any refresh, the request params are updated and the whole
        // activity refreshes.
        if ((lastRefresh == null) || (DateUtils.getDateDiff(now, lastRefresh, TimeUnit.MINUTES) > 60)) {
            lastRefresh = now;
            refreshRequestParams();
            ((RootControllerActivity) this.getMobyContext().getActivity()).refresh();
        }else refreshCurrentStore();
    }

    private boolean refreshRequestParams() {
        try {
            String currentStoreId = ContextUtils.getStringInContextByName(getMobyContext().getContentAccessor(), "current_store_id");
            // The local id shadows the field. A null id, or the same id as the one last applied,
            // leaves the request untouched and returns false.
            if ((currentStoreId != null) && (!currentStoreId.equals(this.currentStoreId))) {
                // The id is cached before the argument list is checked. If that list is null, the
                // call returns false, and a later call with the same id also changes nothing.
                this.currentStoreId = currentStoreId;
                List<MappingArg> mappingArgList = this.getRequest().getRequest().getConnectorAction().getConnectorParams().getArgs();
                if (mappingArgList != null) {
                    for (MappingArg mappingArg : mappingArgList) {
                        if (mappingArg.getArgument().equals("store")) {
                            mappingArg.getValueArgument().setTranslatedValue(currentStoreId);
                        }
                    }
                    // True means the id changed and the argument list existed, even when no
                    // argument was named store.
                    return true;
                }
            }
        } catch (ContextOperationException e) {
            // A context read failure is only printed; the method then returns false, so no refresh
            // follows.
            e.printStackTrace();
        }
        return false;
    }

    private void refreshCurrentStore(){
        // Refreshes the activity only when the store id in the context differs from the one last
        // applied.
        if (refreshRequestParams()) {
            ((RootControllerActivity) this.getMobyContext().getActivity()).refresh();
        }
    }

    @Override
    public void receiveContextUpdatedNotification(String contextKey) {
        super.receiveContextUpdatedNotification(contextKey);
        // Matches any key containing current_store_id, not only that exact key.
        if (contextKey.contains("current_store_id")){
            refreshCurrentStore();
        }
        if (contextKey.contains("selected_slot")){

        }
    }

    @Override
    public void updateViewWithEntities(IEntitiesResult entities) {
        // A null result leaves lastRefresh as it is, so a load that returns nothing does not
        // postpone the hourly reload.
        if (entities != null) {
            lastRefresh = new Date();
        }
        super.updateViewWithEntities(entities);
    }
}
