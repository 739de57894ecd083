/*
 * Child controller that, when given a "shipping_types" list with at least two entries, also stores
 * the first two as "shippingtype_1" and "shippingtype_2" before storing the list itself.
 */
package com.zenravel.application.module;

import android.view.ViewGroup;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.module.ChildController;

import java.util.List;

public class MarketPlaceShippingMenusModule<T extends ViewGroup> extends ChildController<T> {


    public MarketPlaceShippingMenusModule(IMobyActivity theActivity, BlankPageModuleVo pModuleVo, MobyController.PageLayoutManager<T> pPageLayoutManager) {
        super(theActivity, pModuleVo, pPageLayoutManager);
    }

    @Override
    public void putInParameter(String pParameterKey, Object pParameterValue) throws ContextOperationException {

        // A list with one entry sets neither indexed key, and the original key and value are
        // always passed on, null included.
        if (pParameterKey.equals("shipping_types") && pParameterValue != null) {
            List listShippingType = (List) pParameterValue;
            if (listShippingType.size() >= 2) {
                super.putInParameter("shippingtype_1", listShippingType.get(0));
                super.putInParameter("shippingtype_2", listShippingType.get(1));
            }
        }
        super.putInParameter(pParameterKey, pParameterValue);
    }
}
