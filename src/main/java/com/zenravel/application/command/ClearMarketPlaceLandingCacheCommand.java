/*
 * Deletes the cached home-section response kept by ManageHomeSectionDataProvided, using the
 * Android context, then reports success. It ignores its arguments and has no failure path.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractClearMarketPlaceLandingCacheCommand;
import com.zenravel.application.utils.ManageHomeSectionDataProvided;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

import java.util.Map;

public class ClearMarketPlaceLandingCacheCommand extends AbstractClearMarketPlaceLandingCacheCommand {

    @Override
    public void execute(IMobyContext context, Map<String, Object> args, SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        ManageHomeSectionDataProvided.deleteCachedResponse(context.getContext());
        simpleInstructionListener.receiveSuccess();
    }
}
