/*
 * Recomputes the preview price of the cart item being edited, including the prices of the selected
 * supplements. It clears any breadcrumb named in the context and sums the supplement amounts, each
 * divided by 100. It passes that sum to calculePreview on the current cart item manager, then
 * reads back the preview price and item quantity as results. A framework or context exception
 * becomes a failure carrying the exception's localized message.
 */
package com.zenravel.mbv_commerce_plugin.command;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractPreviewPriceCommand;
import com.zenravel.mbv_commerce_plugin.base.entity.ISupplement;
import com.zenravel.mbv_commerce_plugin.entity.Price;

import java.util.List;
import java.util.Map;

public class PreviewPriceCommand extends AbstractPreviewPriceCommand {
    public static final String TAG = "PreviewPriceCommand";

    @Override
    public void execute(IMobyContext context, Map<String, Object> parameters, SimpleInstruction.SimpleInstructionListener listener) {
        try {

            String breadcrumb_id;

            // Read from the content accessor under a fixed key; when no value is found, the
            // breadcrumb clear is skipped.
            breadcrumb_id = (String) ContextUtils.getValueInContext(context.getNotNullContentAccessor(), "custom_manage_pr_breadcrumb");

            if (breadcrumb_id != null)
                CommerceCenter.getInstance().clearBreadcrumb(breadcrumb_id);

            List<ISupplement> lCurrentSupplements;

            lCurrentSupplements = getSupplements();

            double calculSupplements = 0;

            // The loop is skipped when the list is null, empty or starts with a null element,
            // which leaves the supplement total at 0.
            if (lCurrentSupplements != null && !lCurrentSupplements.isEmpty() && lCurrentSupplements.get(0) instanceof ISupplement) {

                for (ISupplement iS : lCurrentSupplements) {

                    Price price_supplement = iS.getPrice();

                    double current_supplement_price = (price_supplement != null ? price_supplement.getAmount() : 0);

                    if (price_supplement == null) {

                        Log.e(TAG, "commandsucceeded: price == null ...");
                    }

                    // Each amount is divided by 100 before summing: amounts of 250 and 150 give
                    // 2.5 + 1.5 = 4.0. A supplement with no price adds 0 and is logged.
                    calculSupplements += (current_supplement_price / 100);
                }
            }

            // This call must come before the two reads below, which return the values it computed.
            CommerceCenter.getInstance().getCurrentCartItemManager().calculePreview(calculSupplements);

            setResultPriceProduct(CommerceCenter.getInstance().getCurrentCartItemManager().getCurrentPreviewPrice());

            // The quantity is published as a string.
            setResultQuantityItem(String.valueOf(CommerceCenter.getInstance().getCurrentCartItemManager().getItemQuantity()));

            listener.receiveSuccess();
        } catch (MobyKException | ContextOperationException e) {
            e.printStackTrace();
            listener.receiveFailure("", e.getLocalizedMessage(), e);
        }
    }

}
