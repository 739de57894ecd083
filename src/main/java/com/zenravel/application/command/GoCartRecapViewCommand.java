/*
 * Prepares the cart recap view. It passes the cart on unchanged. When a store refresh is requested
 * and the store has a non-null id, it runs GetStoreCommand with that id and returns the fetched
 * store. In every other case it returns the store it was given. The total is 0 on all success
 * paths. Only the plain receiveSuccess of the inner listener is handled. Each failure callback of
 * that listener, and the map form of success, throws UnsupportedOperationException instead of
 * calling the caller's listener.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractGoCartRecapViewCommand;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.command.GetStoreCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * GoCartRecapViewCommand.
 * <p/>
 * Passes the cart on and, when asked, refreshes the store before returning it.
 */
public class GoCartRecapViewCommand extends AbstractGoCartRecapViewCommand {

    /**
     * initiate a command with associated observable values
     */
    @Override
    public void execute(final IMobyContext context, Map<String, Object> args, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        // The cart is set before any branch, so it is in the result on every path, including the
        // asynchronous one.
        setResultCart(getCart());

        // A refresh needs both the flag and a store; without a store there is no id to fetch, so
        // the null store is passed through.
        if (getNeedRefreshStore() && getStore() != null) {
            final String storeId = getStore().getNid();

            if (storeId != null) {
                final GetStoreCommand getStoreCommand = new GetStoreCommand();
                getStoreCommand.setStoreId(storeId);
                getStoreCommand.execute(context, args, new SimpleInstruction.SimpleInstructionListener() {
                    @Override
                    public void receiveSuccess() {
                        // The fetched store replaces the given one in the result.
                        setResultStore(getStoreCommand.getResultStore());
                        setTotal(0);
                        simpleInstructionListener.receiveSuccess();
                    }

                    @Override
                    public void receiveSuccess(HashMap<String, Object> returns) {
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public void receiveFailure(int errorCode, String errorMessage) {
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public void receiveFailure(int errorCode, String errorMessage, Throwable thr) {
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public void receiveFailure(String protocolCode, String errorMessage) {
                        // A failure from GetStoreCommand arrives here and throws, so
                        // simpleInstructionListener is not called on this path.
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public void receiveFailure(String protocolCode, String errorMessage, Throwable thr) {
                        throw new UnsupportedOperationException();
                    }
                });
            } else {
                // A store with a null id cannot be fetched, so it is returned as it is.
                setResultStore(getStore());
                setTotal(0);
                simpleInstructionListener.receiveSuccess();
            }
        } else {
            setResultStore(getStore());
            setTotal(0);
            simpleInstructionListener.receiveSuccess();
        }
    }
}
