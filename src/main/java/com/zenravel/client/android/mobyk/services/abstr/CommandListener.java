/*
 * Callbacks a command uses to report success with a result, failure with a message and code,
 * completion, or cancellation.
 */
package com.zenravel.client.android.mobyk.services.abstr;

public interface CommandListener {

    public void commandHasSucceeded(Object result);

    public void commandHasFailed(String serviceName, int error);

    public void commandIsCompleted(String serviceName);

    public void commandIsCanceled(String serviceName);
}
