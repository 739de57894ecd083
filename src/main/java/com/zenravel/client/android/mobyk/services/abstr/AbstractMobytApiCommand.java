/*
 * Runs an action as an asynchronous request task. execute creates the subclass's task class
 * through its public Context constructor, registers itself as the delegate and lets sendRequest
 * start the task. The delegate callbacks then report the outcome, release the task and clear the
 * command's state.
 */
package com.zenravel.client.android.mobyk.services.abstr;

import android.content.Context;

import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.services.requestManager.MobyApiRequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTaskDelegate;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class AbstractMobytApiCommand extends AbstractActionCommand implements RequestTaskDelegate {
    MobyApiRequestTask manager;

    public AbstractMobytApiCommand() {
    }

    public abstract Class<?> getManagerClass();

    public abstract void sendRequest(MobyApiRequestTask manager);


    public void execute() {
        // A task still in flight is detached before it is cancelled, so its late callbacks cannot
        // reach this command.
        if (manager != null) {
            manager.delegate = null;
            manager.cancel(true);
            manager = null;
        }

        try {
            @SuppressWarnings({"unchecked", "rawtypes"})
            Constructor<MobyApiRequestTask> constructor = (Constructor) getManagerClass().getConstructor(Context.class);
            manager = constructor.newInstance(root);
            manager.delegate = this;
            sendRequest(manager);
        } catch (NoSuchMethodException | IllegalArgumentException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            // Any reflection failure, such as a task class without a public Context constructor,
            // is reported as code 600 with an empty message.
            dealError("", 600);
        }
    }



    // RequestTaskDelegate
    @Override
    public void receiveResult(String requestId, Object response) {
        // Notifies the listener first, then releases the task and resets the command, so a later
        // execute starts from a clean state.
        dealSuccess(response);
        manager.delegate = null;
        manager = null;
        executionComplete();
    }

    @Override
    public void receiveError(RequestException rex) {
        dealError(rex.getMessage(), rex.getCodeError());
        manager.delegate = null;
        manager = null;
        executionComplete();
    }


    @Override
    public void dealSuccess(Object result) {
        super.dealSuccess(result);
    }

    @Override
    public void dealError(String message, int codeErreur) {
        super.dealError(message, codeErreur);
    }
}
