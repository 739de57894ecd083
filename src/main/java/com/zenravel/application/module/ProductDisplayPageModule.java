/*
 * Product page built on a collapsible blank page. It shows an add bar component pinned to the
 * bottom for the selected product. Selection events store the product in the product in-parameter
 * and open or close that component, and quantityChanged recomputes the bar's price. A tagged
 * spacer view is set to height 0 when the page is drawn and to the bar's height when the bar
 * opens. When exactly one product is available, an update dispatches the selection event by
 * itself.
 */
package com.zenravel.application.module;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenravel.application.base.event.OnProductSelectedEvent;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.utils.AnimationUtils;
import com.zenravel.client.android.mobyk.utils.ObjectConverterUtils;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.delmazza.utils.ComponentsUtils;
import com.zenravel.mbv_commerce_plugin.entity.Price;
import com.zenravel.mbv_commerce_plugin.entity.Product;
import com.zenravel.mbv_commerce_plugin.utils.ProductUtils;
import com.zenravel.old_foodmarket.foodmarket.service.database.DatabaseManager;
import com.zenravel.plugin.context.IContextContainer;
import com.zenravel.plugin.richui.rich_ui.collapse.CollapseBlankController;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProductDisplayPageModule extends CollapseBlankController {

    /**
     * The add bar currently attached to the base view, or null when closed. openComponents builds
     * one only while this is null, and closeComponents sets it back to null.
     */
    MobyController component;

    public ProductDisplayPageModule(IMobyActivity _mobyActivity, BlankPageModuleVo params, MobyController.PageLayoutManager base_manager) {
        super(_mobyActivity, params, base_manager);
    }


    @Override
    public boolean draw() {
        boolean result = super.draw();
        if (result) {
            View rich_menu_you_elementview = getElementContainer().findViewWithTag("EEB67A17-D35F-683A-2F88-F628A3903608");
            if (rich_menu_you_elementview != null) {
                // The spacer is collapsed only when super.draw reports success; it stays collapsed
                // until openComponents sets a height.
                rich_menu_you_elementview.getLayoutParams().height = 0;

            }
        }
        return result;
    }

    @Override
    public void updateViewWithEntities(IEntitiesResult i_iEntitiesResult) {
        super.updateViewWithEntities(i_iEntitiesResult);
        List products = (List) getInParameter("available_products");
        // Zero or several products dispatch nothing. A single one is dispatched as the selected
        // product, after the base class has handled the entities.
        if (products != null && products.size() == 1) {
            OnProductSelectedEvent selectedEvent = new OnProductSelectedEvent(getMobyContext());
            selectedEvent.setSelectedProduct((Product) products.get(0)).dispatch();
        }
    }


public void closeComponents() {
    closeComponents(true);
    }

    public void closeComponents(boolean animate) {
        if (component != null) {
            if (animate) {
            // The animation is started with no callback and the view is removed right after, so
            // removal does not wait for it to finish.
            AnimationUtils.animateBackToDown(component.getBaseView(), 330, null);
            }

            getBaseView().removeView(component.getBaseView());
            component = null;
        }
    }

    public void openComponents(Product i_product) {
        openComponents(i_product, true);
    }

    public void openComponents(Product selectedProduct,boolean animate) {
        if (component == null) {
            // By default the bar is 179 units high through getOptimalHeight and uses the first
            // component. A product with supplements switches to 50 units and the second component.
            int height = (int) SizeUtils.getOptimalHeight(getContext(), 179);
            String componentUID = "b10c7bc4-0daa-4c6a-80e0-cd8c6fbb1daf";
            if (ProductUtils.productHasSupplement(selectedProduct, DatabaseManager.getInstance())) {
                height = (int) SizeUtils.getOptimalHeight(getContext(), 50);
                componentUID = "c1d85510-832b-44f5-a6a4-ad3eb457f8e6";
            }

            View rich_menu_you_elementview = getElementContainer().findViewWithTag("EEB67A17-D35F-683A-2F88-F628A3903608");
            if (rich_menu_you_elementview != null) {
                // The spacer is given the same height as the bar, so it stays in step with
                // whichever component was chosen.
                rich_menu_you_elementview.getLayoutParams().height = height;
            }
            component = ComponentsUtils.generateModule(getMobyContext(), componentUID);
            // BUILD ADD COMMAND COMPONENT
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The bar wraps its content and is pinned to the bottom of the base view.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            try {
                // The price is set only when both the Price and its formatted text exist, while
                // quantity is always reset to 1. A ContextOperationException is printed and the
                // bar is still added.
                if (selectedProduct.getPrice() != null &&  selectedProduct.getPrice().getFormatted() != null)
                    component.putInParameter("price", selectedProduct.getPrice());
                component.putInParameter("quantity", 1);

            } catch (ContextOperationException e) {
                e.printStackTrace();
            }
            component.updateRelativeConventOfView(component.getElementContainer());
            getBaseView().addView(component.getBaseView(), layoutParams);
            if (animate)
                AnimationUtils.animateTranslateDown(component.getBaseView(), 330, null);

        } else {
            // With a bar already open, only price and quantity are updated. The height and
            // component chosen on first open are kept, even when the new product differs in having
            // supplements.
            try {
                if (selectedProduct.getPrice() != null &&  selectedProduct.getPrice().getFormatted() != null)
                    component.putInParameter("price", selectedProduct.getPrice());
                component.putInParameter("quantity", 1);

            } catch (ContextOperationException e) {
                e.printStackTrace();
            }
            component.refreshDisplay();
        }

    }

    @Override
    public void publish(IMobyContext _context, Event _event, Map<String, Object> eventParams, IContextContainer _container) {

        // Clearing the product before closing means a later quantityChanged cannot run, because
        // the component is null.
        if (_event.getEventType().equals("onProductUnselected")) {
            try {
                putInParameter("product", null);
            } catch (ContextOperationException e) {
                e.printStackTrace();
            }

            closeComponents();
        }

        if (_event.getEventType().equals("onProductSelected")) {
            try {
                putInParameter("product", eventParams.get("selected_product"));
            } catch (ContextOperationException e) {
                e.printStackTrace();
            }
            // The value under selected_product must be a Product, or this cast throws.
            openComponents((Product) eventParams.get("selected_product"));
        }

        // the add bar's +/- : its price is the product's price times the quantity
        if (_event.getEventType().equals("quantityChanged") && component != null) {
            // This relies on the product in-parameter set by an earlier onProductSelected, and on
            // that product having a Price. The amount is divided by 100 for display: an amount of
            // 350 with quantity 3 gives 1050, formatted as 10.50 followed by the euro sign, with
            // the default locale's decimal mark.
            Price price = new Price();
            price.setAmount(((Product) getInParameter("product")).getPrice().getAmount() * ObjectConverterUtils.castToIntegerValue(eventParams.get("quantity")));
            price.setFormatted(String.format(Locale.getDefault(), "%.2f \u20ac", price.getAmount() / 100));
            try {
                component.putInParameter("price", price);
            } catch (ContextOperationException e) {
                e.printStackTrace();
            }
            component.refreshDisplay();
        }

        // The base class always gets the event, after any of the local handling above.
        super.publish(_context, _event, eventParams, _container);
    }


}
