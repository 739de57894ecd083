/*
 * A blank form page that shows a bottom component and feeds it the current preview price. Which
 * component appears depends on how many attributes the current cart item still misses. The
 * component is built by ComponentsUtils from one of two module ids, given quantity 1, added at the
 * bottom of the base view, and kept in the component field until it is closed. Opening while a
 * component is already shown does nothing. When "attributes_1_min" is 0, the component opens as
 * soon as the body is ready and closing is refused. Selection events open or close it, and price
 * events push the new preview price into it.
 */
package com.zenravel.application.module;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.utils.AnimationUtils;
import com.zenravel.client.android.mobyk.utils.ObjectConverterUtils;
import com.zenravel.client.android.mobyk.view.module.BlankPageController;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.delmazza.utils.ComponentsUtils;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Price;
import com.zenravel.old_foodmarket.foodmarket.service.CartItemFactory;
import com.zenravel.plugin.context.IContextContainer;

import java.util.List;
import java.util.Map;

public class FormBaseViewController extends BlankPageController {


    public static final String TAG = "FormBaseViewController";

    public FormBaseViewController(IMobyActivity mobyActivity, BlankPageModuleVo moduleVo, MobyController.PageLayoutManager pageLayoutManager) {
        super(mobyActivity, moduleVo, pageLayoutManager);
    }


    @Override
    public void bodyIsReady() {
        super.bodyIsReady();

        // The value is converted with null as the fallback, and a null result skips the opening. A
        // minimum of 0 opens the component without waiting for a selection event.
        Integer minAttributesQuantity = ObjectConverterUtils.castToIntegerValue(getInParameter("attributes_1_min"), null);
        CartItemFactory cartItemFactory = CommerceCenter.getInstance().getCurrentCartItemManager();
        if (minAttributesQuantity != null && cartItemFactory != null) {
            if (minAttributesQuantity == 0) {
                int missingAttributesCount = cartItemFactory.countMissingAttributes();
                // With 0 or 1 missing attributes the flag is true, and with 2 or more it is false.
                // The price is pushed only when this call created a new component; if one was
                // already open, openComponents returns false.
                if (openComponents(missingAttributesCount <= 1 )) {
                    CommerceCenter.getInstance().getCurrentCartItemManager().getCurrentPreviewPrice();
                    Price currentPrice = CommerceCenter.getInstance().getCurrentCartItemManager().getCurrentPreviewPrice();
                    try {
                        component.putInParameter("price", currentPrice);
                        component.refreshDisplay();
                    } catch (ContextOperationException e) {
                        Log.e(TAG, e.getLocalizedMessage(), e);
                    }
                }
            }
        }
    }


    /**
     * Closes with the animation, the same as closeComponents(true).
     */
    public void closeComponents() {
        closeComponents(true);
    }


    public void closeComponents(boolean isAnimated) {
        // When the minimum is 0 this returns before touching the component, so for that form no
        // event can remove it.
        Integer minAttributesQuantity = ObjectConverterUtils.castToIntegerValue(getInParameter("attributes_1_min"), null);
        if (minAttributesQuantity != null && minAttributesQuantity == 0)
            return;

        if (component != null) {
            if (isAnimated) {
                int duration = 330; //ms
                AnimationUtils.animateBackToDown(component.getBaseView(), duration, null);
            }

            getBaseView().removeView(component.getBaseView());
            // Clearing the field lets the next openComponents build a new component.
            component = null;
        }

    }


    /**
     * The bottom component currently shown, or null when none is open. openComponents sets it and
     * closeComponents removes its view and clears it.
     */
    MobyController component = null;

    public boolean openComponents(boolean missingAttributesCountIsLessOne) {
        return openComponents(missingAttributesCountIsLessOne, true);
    }


    /**
     * A true flag selects the second module id and a false one the first. For example, 3 missing
     * attributes gives false and therefore the first id. Returns true only when a new component
     * was created.
     */
    public boolean openComponents(boolean missingAttributesCountIsLessOne, boolean isAnimated) {
        if (component == null) {
            String componentId = !missingAttributesCountIsLessOne ? "c1d85510-832b-44f5-a6a4-ad3eb457f8e6" : "b10c7bc4-0daa-4c6a-80e0-cd8c6fbb1daf";

            component = ComponentsUtils.generateModule(getMobyContext(), componentId);
            RelativeLayout.LayoutParams layoutParams;
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            try {
                // A failure to set the starting quantity is only logged, and the component is
                // still shown.
                component.putInParameter("quantity", 1);
            } catch (ContextOperationException e) {
                Log.e(TAG, e.getLocalizedMessage(), e);
            }

            component.updateRelativeConventOfView(component.getElementContainer());
            getBaseView().addView(component.getBaseView(), layoutParams);
            if (isAnimated) {
                int duration = 330; //ms
                AnimationUtils.animateTranslateDown(component.getBaseView(), duration, null);
            }
            return true;
        }
        return false;
    }


    @Override
    public void publish(IMobyContext mobyContext, Event event, Map data, IContextContainer dataContainer) {
        // A refreshed preview price is forwarded only to a component that is open; otherwise it is
        // dropped.
        if (event.getEventType().equals("previewPriceRefreshed")) {

            try {
                if (component != null) {

                    component.putInParameter("price", data.get("preview_price"));
                    component.refreshDisplay();

                }
            } catch (ContextOperationException e) {
                e.printStackTrace();
            }
        }
        // A non-empty selection opens the component matching the current missing-attribute count,
        // while an empty or missing list closes it. An already open component is not swapped when
        // the count changes, because openComponents does nothing while one exists.
        if (event.getEventType().equals("onSupplementSelected")) {
            List entities = (List) data.get("selected_attributes_entities");
            if (entities != null && entities.size() > 0) {
                CartItemFactory cartItemFactory = CommerceCenter.getInstance().getCurrentCartItemManager();
                if (cartItemFactory != null) {
                    int missingAttributesCount = cartItemFactory.countMissingAttributes();
                    openComponents(missingAttributesCount <= 1 );
                }
            } else {
                closeComponents();
            }
        }
        // The base publish runs after the local handling, for every event type.
        super.publish(mobyContext, event, data, dataContainer);
    }
}
