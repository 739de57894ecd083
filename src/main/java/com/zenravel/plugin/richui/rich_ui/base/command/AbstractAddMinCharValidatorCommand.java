/*
 * Abstract instruction base that takes a list of input views and a minimum character count as
 * parameters and exposes both to subclasses; it declares no result.
 */
package com.zenravel.plugin.richui.rich_ui.base.command;

import android.view.View;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;

import java.util.List;

public abstract class AbstractAddMinCharValidatorCommand extends SimpleDataInstruction {




    @SimpleInstruction.Parameter(key = "material_inputs")
    private List<View> mMaterialInputs;

    /**
     * The count is held as text rather than a number, so a subclass must parse it and decide how
     * to handle null or non-numeric values.
     */
    @SimpleInstruction.Parameter(key = "minimum_characters")
    private String mMinimumCharacters;





    public List<View> getMaterialInputs() {
        return mMaterialInputs;
    }

    public String getMinimumCharacters() {
        return mMinimumCharacters;
    }

}
