/*
 * A cart page controller that reloads its content when a new cart is announced. Its constructor
 * ignores the given page manager and uses a new relative-layout one. On "newCartIsLoaded", after
 * the base publish, a cart with items becomes the single current entity of the module's result and
 * the custom bar is updated with it. A cart with no items sets the result to null and adds the
 * empty view. In both cases the display and the child elements are refreshed afterwards, and the
 * page also reloads once when it is ready again after being detached.
 */
package com.zenravel.application.module;

import android.view.View;
import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.entity.EntitiesCommandResult;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.view.module.BlankPageController;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.plugin.context.IContextContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CartModule2 extends BlankPageController<RelativeLayout> {




    public CartModule2(IMobyActivity mobyActivity, BlankPageModuleVo moduleVo, MobyController.PageLayoutManager<?> pageLayoutManager) {
        super(mobyActivity, moduleVo,new MobyController.RelativeLayoutPageManager());
    }


    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
   public void publish(IMobyContext mobyContext, Event event, Map<String, Object> data, IContextContainer dataContainer) {
        super.publish(mobyContext,event,data,dataContainer);

        if (event.getEventType().equals("newCartIsLoaded")) {

            // When no result exists yet, or the event carries no cart, the entities stay as they
            // are, but the display is still refreshed below.
            if (mobyts!=null)
            {
                List<IEntity> entities=new ArrayList<>();

                if (data.get("cart")!=null)
                {
                    Cart cart=(Cart)data.get("cart");
                    if (cart.getItems()!=null && cart.getItems().size()>0)
                    {
                        entities.add((IEntity)data.get("cart"));
                        ((EntitiesCommandResult) mobyts).set_currentEntities(entities);
                        getCustomBar().updateViewWithEntities(mobyts);


                    }
                    else
                    {
                        // Once mobyts is null, a later "newCartIsLoaded" event finds no result and
                        // leaves the entities unchanged, refreshing only the display.
                        mobyts=null;
                        addEmptyView();
                    }

                }

            }

            refreshDisplay();
            refreshChildElements();
        }
    }


    /**
     * Set when the view is detached and consumed once in bodyIsReady, which then calls
     * refresh(false, false).
     */
    boolean forceRefresh=false;

    @Override
    protected void onBaseViewDetachedFromWindow(View v) {
        super.onBaseViewDetachedFromWindow(v);
        forceRefresh=true;
    }

    @Override
    public void bodyIsReady() {
        super.bodyIsReady();
        if (forceRefresh)
        {
            forceRefresh=false;
            this.refresh(false,false);
        }
    }

    @Override
    protected void addEmptyView() {
        super.addEmptyView();
    }
}
