/*
 * Lone-menu controller for the landing page. It preselects the menu whose shipping type matches
 * the last one stored in LastShippingTypeContext, and shows the MULTI_MENUS views only when more
 * than one menu exists. The stored type is read both when the first index is initialized and each
 * time entities arrive. Menus are matched by comparing shipping type keys, with every entity cast
 * to LandingMenu.
 */
package com.zenravel.application.module;

import android.view.View;
import android.widget.RelativeLayout;

import com.zenravel.application.entity.LandingMenu;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.mbv_commerce_plugin.context.LastShippingTypeContext;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.plugin.richui.rich_ui.entity.Menu;
import com.zenravel.plugin.richui.rich_ui.lonemenu.module.LoneMenuController;

import java.util.List;

public class LandingHome extends LoneMenuController<RelativeLayout> {

    public LandingHome(IMobyActivity mobyContext, BlankPageModuleVo blankPageVo, MobyController.PageLayoutManager pageLayoutManager)
    {
        super(mobyContext, blankPageVo, new MobyController.RelativeLayoutPageManager());
    }

    @Override
    public boolean draw() {
        boolean draw = super.draw();

        return draw;
    }


    @Override
    public void bodyIsReady()
    {
        super.bodyIsReady();

    }

    @Override
    public void refreshMenu(List<Menu> menus)
    {
        super.refreshMenu(menus);


    }

    /**
     * The base first-index choice is used only when no shipping type is stored or there are no
     * current entities. Otherwise it is skipped, even if no menu matches the stored key.
     */
    @Override
    protected void initializeFirstIndex()
    {
        LastShippingTypeContext lastShippingTypeContext = new LastShippingTypeContext();
        ShippingType lastShippingType = lastShippingTypeContext.get(getMobyContext());

        List<IEntity> currentEntities = mobyts.getCurrentEntities();

        if(lastShippingType!=null && currentEntities!=null)
        {

            for(int i=0; i<currentEntities.size(); i++)
            {

                // The loop does not stop at a match, so if several menus share the key, selectMenu
                // is called for each of them in order.
                if(lastShippingType.getKey().equals(((LandingMenu)mobyts.getCurrentEntities().get(i)).getShippingType().getKey()) )
                    selectMenu(i);

            }
        }
        else
            super.initializeFirstIndex();


    }

    @Override
    public void receiveContextUpdatedNotification(String contextKey)
    {
        super.receiveContextUpdatedNotification(contextKey);

    }

    @Override
    public void updateViewWithEntities(IEntitiesResult entitiesResult)
    {
        super.updateViewWithEntities(entitiesResult);



        LastShippingTypeContext lastShippingTypeContext = new LastShippingTypeContext();
        ShippingType lastShippingType = lastShippingTypeContext.get(getMobyContext());

        // Repeats the key matching against the newly received entities, so the preselection
        // follows each data update. Unlike initializeFirstIndex, there is no fallback when nothing
        // is stored.
        if(lastShippingType!=null)
        {
            for(int i=0; i<entitiesResult.getCurrentEntities().size(); i++)
            {
                if(lastShippingType.getKey().equals(((LandingMenu)entitiesResult.getCurrentEntities().get(i)).getShippingType().getKey()) )
                    selectMenu(i);
            }
        }


        // Views tagged MULTI_MENUS are visible only when the total count is above one. A count of
        // 2 shows them, while 1 or 0 makes them INVISIBLE, which still keeps their space in the
        // layout.
        List<ElementViewInterface> scheduleViews = findViewWithTag(getElementContainer(), "MULTI_MENUS");
        for (ElementViewInterface scheduleView : scheduleViews) {
            if(entitiesResult!=null)
            {
                ((View) scheduleView).setVisibility((
                        entitiesResult.getCountTotal()>1
                ) ? View.VISIBLE : View.INVISIBLE);
            }

        }
    }
}
