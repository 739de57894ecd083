/*
 * Visibility operation that lets the base ViewOperationCommand apply the change and then masks the
 * target input field's text with a PasswordTransformationMethod; TextDisplayCommand undoes that
 * masking.
 */
package com.zenravel.delmazza.command;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.zenravel.client.android.mobyk.object.action.instruction.view.SetVisibilityOperationVo;
import com.zenravel.core.ui.instruction.view.ViewOperationCommand;
import com.zenravel.core.ui.view.element.InputFieldElementView;
import com.zenravel.plugin.path.parser.PathParser;

public class PasswordDisplayCommand extends ViewOperationCommand {

    @Override
    protected void setVisibility(View view, SetVisibilityOperationVo instruction, PathParser parser) {
        super.setVisibility(view, instruction, parser);

        // The cast assumes the target is an InputFieldElementView; any other view throws
        // ClassCastException after the visibility has already changed.
        InputFieldElementView inputFieldElementView = (InputFieldElementView) view;
        inputFieldElementView.setTransformationMethod(new PasswordTransformationMethod());

    }
}
