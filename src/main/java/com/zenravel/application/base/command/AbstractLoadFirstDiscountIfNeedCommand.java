/*
 * Abstract instruction that declares no parameters or results of its own.
 */
package com.zenravel.application.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;

public abstract class AbstractLoadFirstDiscountIfNeedCommand extends SimpleDataInstruction {

}
