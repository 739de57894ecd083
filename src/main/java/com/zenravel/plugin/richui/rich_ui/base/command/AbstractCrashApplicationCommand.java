/*
 * Abstract instruction base with no parameters and no result; its empty constructor adds nothing
 * beyond the superclass's.
 */
package com.zenravel.plugin.richui.rich_ui.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;

public abstract class AbstractCrashApplicationCommand extends SimpleDataInstruction {

    public AbstractCrashApplicationCommand(){

    }

}
