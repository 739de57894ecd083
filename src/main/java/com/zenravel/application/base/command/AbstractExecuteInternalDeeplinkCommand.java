/*
 * Base for an instruction with a single string input under the key url and no declared result;
 * subclasses read it through getUrl.
 */
package com.zenravel.application.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

public abstract class AbstractExecuteInternalDeeplinkCommand extends SimpleDataInstruction {

    @SimpleInstruction.Parameter(key = "url")
    private String mUrl;

    public String getUrl() {
        return mUrl;
    }

}
