/*
 * Handles a sponsorship deeplink code. An empty or missing code is a success with nothing done.
 * Otherwise it looks up the discount for the code. On success it stores the code and the discount
 * in the context and dispatches RequestApplySponsorshipEvent. A failed context write or an unknown
 * code is reported as a failure.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractHandleSponsorshipDeeplinkCommand;
import com.zenravel.application.base.event.RequestApplySponsorshipEvent;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Discount;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;

import java.util.HashMap;
import java.util.Map;

public class HandleSponsorshipDeeplinkCommand extends AbstractHandleSponsorshipDeeplinkCommand {
    @Override
    public void execute(final IMobyContext context, Map<String, Object> args, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        // A deeplink with no code is not an error, so success is reported and no lookup is made.
        if (getSponsorshipCode() == null || getSponsorshipCode().isEmpty()) {
            simpleInstructionListener.receiveSuccess();
            return;
        }
        // the sponsored discount of the code is kept with the code until the sponsorship is applied
        CommerceCenter.getInstance().getDiscountFromCoupon(context, getSponsorshipCode(), new HashMap<String, Object>(), new Center.Callback<Discount, FMException>() {
            @Override
            public void success(Discount discount) {
                try {
                    // The code is written before the discount; if the second write throws, the
                    // code may already be in the context when failure is reported.
                    ContextUtils.putInContext(context.getContentAccessor(), "deeplink_promo_code", getSponsorshipCode());
                    ContextUtils.putInContext(context.getContentAccessor(), "deeplink_discount_saved", discount);
                    // Dispatched only after both values are in the context, so whatever handles
                    // the event can read them.
                    new RequestApplySponsorshipEvent(context).dispatch();
                    simpleInstructionListener.receiveSuccess();
                } catch (ContextOperationException e) {
                    simpleInstructionListener.receiveFailure("", e.getLocalizedMessage(), e);
                }
            }

            @Override
            public void failure(FMException e) {
                // Any lookup failure is reported as "Sponsorship code not found", with the
                // exception attached.
                simpleInstructionListener.receiveFailure("", "Sponsorship code not found", e);
            }
        });
    }
}
