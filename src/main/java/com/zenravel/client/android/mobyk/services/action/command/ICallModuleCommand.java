/*
 * Callback pair for module calls: beforeBodyIsReady takes only the BodyController, while
 * bodyIsReady also receives an IEntitiesResult.
 */
package com.zenravel.client.android.mobyk.services.action.command;

import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.view.module.BodyController;

public interface ICallModuleCommand {
	
	public void beforeBodyIsReady(BodyController bodyController);
	public void bodyIsReady(BodyController bodyController, IEntitiesResult entities);
}
