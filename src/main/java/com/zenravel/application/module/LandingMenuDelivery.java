/*
 * Delivery variant of a lone-menu child page that places its image below a separator. Its page
 * manager gives two elements with fixed uids the ids R.id.delivery_minimum_price and
 * R.id.delivery_seperator. After a successful draw, the controller looks up three element views by
 * tag and adds a BELOW rule so the image sits under the separator view.
 */
package com.zenravel.application.module;

import android.widget.RelativeLayout;

import com.zenravel.application.R;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.fresco.element.FrescoImageElementView;
import com.zenravel.core.ui.view.element.ChildElementView;
import com.zenravel.core.ui.view.element.RectElementView;
import com.zenravel.plugin.richui.rich_ui.entity.Menu;
import com.zenravel.plugin.richui.rich_ui.lonemenu.module.LoneChildPageController;

public class LandingMenuDelivery extends LoneChildPageController<RelativeLayout> {


    /**
     * Element views found by tag after drawing. They stay null until draw succeeds, and also
     * whenever a tag is not found in the element container.
     */
    ChildElementView childElementView;
    FrescoImageElementView imageElementView;
    RectElementView spliter;

    public LandingMenuDelivery(IMobyActivity mobyContext, BlankPageModuleVo blankPageVo, MobyController.PageLayoutManager pageLayoutManager,
                               Menu menu)
    {
        super(mobyContext, blankPageVo, new MobyController.RelativeLayoutPageManager()
        {
            @Override
            public int getElementViewId(ElementVo element)
            {

                if (element.getUid().equals("15A43E13-6FB2-7F21-8114-F8654A3A7A76"))
                {
                    return R.id.delivery_minimum_price;
                }
                else if (element.getUid().equals("CFCE5624-727F-EE6B-E445-F868495C102C"))
                {
                    return R.id.delivery_seperator;
                }

                return super.getElementViewId(element);
            }

        }, menu);
    }


    @Override
    public boolean draw() {
        boolean draw = super.draw();
        // The views exist only once the base draw has succeeded, so the lookups are skipped when
        // it returns false.
        if(draw) {
            childElementView = (ChildElementView) getElementContainer().findViewWithTag("7BF202C5-B51F-4778-BDF4-DEA067EDE9F5");
            imageElementView = (FrescoImageElementView) getElementContainer().findViewWithTag("8734C89C-14C2-97F3-1A3A-55FF5CCE9600");
            spliter = (RectElementView) getElementContainer().findViewWithTag("CFCE5624-727F-EE6B-E445-F868495C102C");

            // All three views must be found before the image is moved. Only the image's layout
            // params change.
            if(imageElementView != null && childElementView != null && spliter != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageElementView.getLayoutParams();
                // The anchor resolves because the page manager gave the separator element
                // R.id.delivery_seperator, and the same uid serves as its view tag above.
                // setLayoutParams is called again so the added rule takes effect.
                layoutParams.addRule(RelativeLayout.BELOW, R.id.delivery_seperator);
                imageElementView.setLayoutParams(layoutParams);
            }
        }

        return draw;
    }
}
