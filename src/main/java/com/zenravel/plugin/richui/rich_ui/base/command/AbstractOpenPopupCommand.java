/*
 * Abstract instruction base that takes a view identifier and a context provider, both as plain
 * strings, and exposes them to subclasses.
 */
package com.zenravel.plugin.richui.rich_ui.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

public abstract class AbstractOpenPopupCommand extends SimpleDataInstruction {


    @SimpleInstruction.Parameter(key = "view_uid")
    private String mViewUid;


    /**
     * Passed as a String rather than an object, so any lookup it implies is left to the subclass.
     */
    @SimpleInstruction.Parameter(key = "context_provider")
    private String mContextProvider;


    public String getViewUid() {
        return mViewUid;
    }

    public String getContextProvider() {
        return mContextProvider;
    }
}
