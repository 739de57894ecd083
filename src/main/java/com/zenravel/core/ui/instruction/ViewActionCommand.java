/*
 * Assembles a macro command for one view instruction from two parts: an ElementsSelectorCommand,
 * added in initializeMacroCommand, and one operation command picked in the constructor. The
 * operation command comes from the instruction's custom class or, failing that, from the MBVCoreUi
 * resolver by operation type.
 */
package com.zenravel.core.ui.instruction;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.factory.CommandFactory;
import com.zenravel.client.android.mobyk.object.action.instruction.IInstruction;
import com.zenravel.client.android.mobyk.object.action.instruction.view.ViewInstructionVo;
import com.zenravel.core.ui.instruction.view.ElementsSelectorCommand;
import com.zenravel.plugin.proxy.MacroCommand;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.Objects;

public class ViewActionCommand extends MacroCommand{


	@Override
	public void initializeMacroCommand() {
        addSubCommands(new ElementsSelectorCommand());
	}

    public ViewActionCommand(IMobyContext context, IInstruction instruction) {
        SimpleCommand simpleCommand = null;

        // The type-based lookup below runs only when no custom class is set or the factory returns
        // null.
        if (instruction != null && instruction.getCustomClass() != null) {
            // We check if this object actually has a customClass
            simpleCommand = CommandFactory.getCommand(null, instruction.getCustomClass());
        }

        if (simpleCommand == null) {

            // A null instruction throws NullPointerException and a non-ViewInstructionVo one
            // throws ClassCastException; "view_show" becomes "show", so "commands/show" is
            // resolved.
            String s1 = Objects.requireNonNull((ViewInstructionVo) instruction).getOperation().getViewOperationType().replace("view_", "");

            simpleCommand = (SimpleCommand) context.getResolverCustomClass().getCustomObject("MBVCoreUi", "commands/" + s1);
        }

        addSubCommands(simpleCommand);

    }

    @Override
    public boolean isSingleInstance() {
        return false;
    }

    @Override
    public boolean isAsync() {
        return false;
    }


}
