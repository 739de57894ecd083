package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;

/**
 * ClearCart Command abstract class
 */
public abstract class AbstractClearCartCommand extends SimpleDataInstruction {

}
