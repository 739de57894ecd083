/*
 * Routes to a module through GoToModuleCommand, but in market mode it first changes the
 * PARAM_ACTION action so that it keeps the existing history and is pushed onto it.
 */
package com.zenravel.delmazza.command;

import com.zenravel.application.context.ApplicationModeContext;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.action.ActionVo;
import com.zenravel.core.controller.instruction.routing.GoToModuleCommand;

import java.util.Map;

public class LinkToActionAfterSlotCommand extends GoToModuleCommand {

    @Override
    public void execute(IMobyContext context, Object params) {

        Map mapParams = (Map) params;
        ActionVo actionVo = (ActionVo) mapParams.get("PARAM_ACTION");

        String mode = new ApplicationModeContext().get(context);
        // In any other mode the action's history flags reach the base command unchanged; the flags
        // must be set before super.execute consumes the action.
        if(mode.equals(ApplicationModeContext.MODE_MARKET)) {
            actionVo.setClearHistory(false);
            actionVo.setPushInHistory(true);
        }

        super.execute(context, params);
    }
}
