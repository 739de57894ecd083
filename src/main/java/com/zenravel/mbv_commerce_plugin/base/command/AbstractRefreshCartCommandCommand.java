/*
 * Abstract instruction that declares no parameters or results of its own, adding nothing to
 * SimpleDataInstruction.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class AbstractRefreshCartCommandCommand extends SimpleDataInstruction {

}
