/*
 * Passes the order given to this command straight through as its result order, sets the total to
 * one and reports success at once, with no lookup.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractLinkToDeliveryTrackingViewCommand;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

import java.util.Map;

public class LinkToDeliveryTrackingViewCommand extends AbstractLinkToDeliveryTrackingViewCommand {
    @Override
    public void execute(IMobyContext context, Map<String, Object> metaInfos, SimpleInstruction.SimpleInstructionListener listener) {
        setResultOrder(getOrder());
        setTotal(1);
        listener.receiveSuccess();
    }
}
