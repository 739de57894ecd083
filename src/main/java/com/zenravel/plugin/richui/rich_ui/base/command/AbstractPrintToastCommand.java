/*
 * Abstract instruction base carrying a message text and a duration as parameters for subclasses;
 * it returns no result.
 */
package com.zenravel.plugin.richui.rich_ui.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

public abstract class AbstractPrintToastCommand extends SimpleDataInstruction {




    @SimpleInstruction.Parameter(key = "message")
    private String mMessage;


    /**
     * A boxed Double that may be null when omitted; this class fixes no unit or range for it.
     */
    @SimpleInstruction.Parameter(key = "duration")
    private Double mDuration;




    public Double getDuration() {
        return mDuration;
    }

    public String getMessage() {
        return mMessage;
    }
}
