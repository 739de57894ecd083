/*
 * Forwards a cart-item-added event to CommerceTracking for the configured cart item, and succeeds
 * only when an item is set.
 */
package com.zenravel.mbv_commerce_plugin.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.CommerceTracking;
import com.zenravel.mbv_commerce_plugin.base.command.AbstractOnCartItemAddedTrackingCommand;

import java.util.Map;

public class OnCartItemAddedTrackingCommand extends AbstractOnCartItemAddedTrackingCommand{

    @Override
    public void execute(IMobyContext context, Map<String, Object> map, SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

        // With no cart item nothing is tracked, and the failure carries an empty code with a plain
        // message.
        if(getCartItem()!=null) {

            CommerceTracking.sharedInstance.addedCartItemProcess(context.getContext(), getCartItem());

            simpleInstructionListener.receiveSuccess();

        }else
            simpleInstructionListener.receiveFailure("","CartItem is null");
    }
}
