/*
 * Abstract instruction base whose "view" parameter is a BaseChildController object, together with
 * an optional flag, "integrate_loader_view"; both are exposed to subclasses.
 */
package com.zenravel.plugin.richui.rich_ui.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.core.ui.view.module.BaseChildController;

public abstract class AbstractOpenPopup2Command extends SimpleDataInstruction {



    @SimpleInstruction.Parameter(key = "view")
    private BaseChildController mView;

    /**
     * A boxed Boolean, so it may be null when the parameter is omitted; subclasses must not unbox
     * it without a check.
     */
    @SimpleInstruction.Parameter(key = "integrate_loader_view")
    private Boolean mIntegrateLoaderView;


    public BaseChildController getView() {
        return mView;
    }

    public Boolean getIntegrateLoaderView() {
        return mIntegrateLoaderView;
    }
}
