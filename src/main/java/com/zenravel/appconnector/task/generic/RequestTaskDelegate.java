/*
 * Callback pair through which the request tasks hand back either a finished result or a failure,
 * each tagged with the name of the request.
 */
package com.zenravel.appconnector.task.generic;

import com.zenravel.connector.exception.ConnectorException;

public interface RequestTaskDelegate {

	public abstract void receiveResult(String requestTag, Object result);
	
	public abstract void receiveError(String requestTag, RequestTask.RequestTaskErrorType errType, ConnectorException error);
	
}
