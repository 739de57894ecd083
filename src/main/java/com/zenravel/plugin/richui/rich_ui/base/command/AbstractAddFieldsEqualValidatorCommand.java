/*
 * Abstract instruction base that takes two views through the "field" and "compare_field"
 * parameters and exposes them to subclasses through getters, with no result slot.
 */
package com.zenravel.plugin.richui.rich_ui.base.command;

import android.view.View;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

public abstract class AbstractAddFieldsEqualValidatorCommand extends SimpleDataInstruction {

    /**
     * The annotation key names the incoming parameter bound to this field; nothing in this class
     * assigns it, so it stays null until filled from outside.
     */
    @SimpleInstruction.Parameter(key = "field")
    private View mField;

    @SimpleInstruction.Parameter(key = "compare_field")
    private View mCompareField;


    public View getField() {
        return mField;
    }

    public View getCompareField() {
        return mCompareField;
    }
}
