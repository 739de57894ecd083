/*
 * Checks the local database for a launch discount id. The results are reset to no id and not
 * available before the lookup. Only a non-empty id changes them, to that id and true. Success is
 * reported both when the lookup succeeds and when it fails.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractGetLaunchDiscountCommand;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.old_foodmarket.foodmarket.service.database.DatabaseManager;
import com.zenravel.old_foodmarket.foodmarket.service.database.IDatabaseManager;

import java.util.Map;

public class GetLaunchDiscountCommand extends AbstractGetLaunchDiscountCommand {
    @Override
    public void execute(IMobyContext context, Map<String, Object> args, SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {

        // init result

        setResultDiscountId(null);
        // These defaults are what the caller sees when the lookup fails or returns an empty id.
        setResultIsAvailable(false);

        // search on local database
        DatabaseManager.getInstance().getLaunchDiscountId(new IDatabaseManager.ICallbackRequest<String>() {
            @Override
            public void success(String s) {
                // A null or empty id leaves the reset values in place.
                if(s != null && !s.isEmpty()){
                    setResultDiscountId(s);
                    setResultIsAvailable(true);
                }
                simpleInstructionListener.receiveSuccess();
            }

            // A database error is treated the same as no discount: the defaults stay and success
            // is reported.
            @Override
            public void failed(Throwable t) {

                // always with success even error
                simpleInstructionListener.receiveSuccess();
            }
        });
    }
}
