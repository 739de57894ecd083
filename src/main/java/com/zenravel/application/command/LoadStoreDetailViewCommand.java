/*
 * Loads a store by delegating to GetStoreCommand with this command's store id, and exposes the
 * fetched store as its own result. The shipping type is copied to the result before the fetch
 * starts, so it is set even when the fetch fails. The inner listener sets the store result only on
 * success. Failures reach the caller's listener unchanged through all four overloads.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractLoadStoreDetailViewCommand;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.command.GetStoreCommand;

import java.util.HashMap;
import java.util.Map;

public class LoadStoreDetailViewCommand extends AbstractLoadStoreDetailViewCommand {

    @Override
    public void execute(final IMobyContext context, Map<String, Object> metaInfos, final SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {


        final GetStoreCommand command = new GetStoreCommand();
        command.setStoreId(getStoreId());
        setResultShippingType(getShippingType());
        // Both success overloads set the total to one and read the store from the inner command
        // once it has finished. They then forward the same call, passing on the hash map when one
        // is given.
        command.execute(context, metaInfos, new SimpleInstruction.SimpleInstructionListener() {
            @Override
            public void receiveSuccess() {
                setTotal(1);
                setResultStore(command.getResultStore());
                simpleInstructionListener.receiveSuccess();
            }

            @Override
            public void receiveSuccess(HashMap<String, Object> hashMap) {
                setTotal(1);
                setResultStore(command.getResultStore());
                simpleInstructionListener.receiveSuccess(hashMap);
            }

            @Override
            public void receiveFailure(int i, String s) {
                simpleInstructionListener.receiveFailure(i, s);
            }

            @Override
            public void receiveFailure(int i, String s, Throwable throwable) {
                simpleInstructionListener.receiveFailure(i, s, throwable);
            }

            @Override
            public void receiveFailure(String s, String s1) {
                simpleInstructionListener.receiveFailure(s, s1);
            }

            @Override
            public void receiveFailure(String s, String s1, Throwable throwable) {
                simpleInstructionListener.receiveFailure(s, s1, throwable);
            }
        });
    }
}
