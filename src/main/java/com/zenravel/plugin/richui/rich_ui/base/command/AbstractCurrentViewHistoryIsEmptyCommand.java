/*
 * Abstract instruction base with no parameters and one Boolean result under "isempty". A subclass
 * computes the answer and stores it with setResultIsempty.
 */
package com.zenravel.plugin.richui.rich_ui.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

public abstract class AbstractCurrentViewHistoryIsEmptyCommand extends SimpleDataInstruction {


    /**
     * Null until setResultIsempty runs, so a caller reading it early gets null, not false.
     */
    @SimpleInstruction.Result(key = "isempty")
    private Boolean mResultIsempty;




    public AbstractCurrentViewHistoryIsEmptyCommand(){


    }



    public Boolean getResultIsempty() {
        return mResultIsempty;
    }

    public void setResultIsempty(Boolean result) {
        this.mResultIsempty = result;
    }
}
