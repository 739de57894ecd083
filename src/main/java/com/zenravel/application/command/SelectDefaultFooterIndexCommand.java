/*
 * Tells the current footer module to select its default index, then reports success.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractSelectDefaultFooterIndexCommand;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.delmazza.module.CustomFooterModuleView;

import java.util.Map;

public class SelectDefaultFooterIndexCommand extends AbstractSelectDefaultFooterIndexCommand {

    @Override
    public void execute(IMobyContext context, Map<String, Object> inputData, SimpleInstruction.SimpleInstructionListener listener) {

        ((CustomFooterModuleView) ((IMobyActivity) context).getActualFooterModule()).selectDefaultIndex();

        // The context must be an IMobyActivity whose footer is a CustomFooterModuleView. Otherwise
        // the casts throw before this line.
        listener.receiveSuccess();
    }
}
