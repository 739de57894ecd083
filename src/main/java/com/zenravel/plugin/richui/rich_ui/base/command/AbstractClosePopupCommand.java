/*
 * Abstract instruction base with a single optional flag parameter, "close_all_popup", read by
 * subclasses through getCloseAllPopup.
 */
package com.zenravel.plugin.richui.rich_ui.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

public abstract class AbstractClosePopupCommand extends SimpleDataInstruction {


    /**
     * A boxed Boolean, so it can be null when the parameter is absent; unboxing it directly would
     * throw.
     */
    @SimpleInstruction.Parameter(key = "close_all_popup")
    private Boolean mCloseAllPopup;


    public Boolean getCloseAllPopup() {
        return mCloseAllPopup;
    }



}
