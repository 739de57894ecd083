/*
 * Minimal command contract: a named unit of work with a listener, cancellation, and hooks for
 * reporting success or an error code.
 */
package com.zenravel.client.android.mobyk.services.abstr;

public interface SimpleCommandInterface {

    public String getName();

    public void setListener(CommandListener listener);

    public void execute();

    public void cancel();

    public void dealSuccess(Object result);

    public void dealError(String error, int codeError);
}
