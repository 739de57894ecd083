/*
 * Command whose execute runs the base SimpleCommand step and then calls finished().
 */
package com.zenravel.delmazza.command;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.plugin.proxy.SimpleCommand;

public class ReturnToContactCommand extends SimpleCommand {

    @Override
    public void execute(IMobyContext context, Object params) {
        super.execute(context, params);

        finished();
        throw new UnsupportedOperationException();
    }
}
