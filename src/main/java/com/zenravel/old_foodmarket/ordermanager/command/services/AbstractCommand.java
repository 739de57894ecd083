/*
 * Base for collect commands that, once their collect action succeeds, show a loader and run the
 * subclass's execute. The subclass must then call sendSuccess or sendFailed, which report the
 * outcome and stop that same loader.
 */
package com.zenravel.old_foodmarket.ordermanager.command.services;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.action.collect.CollectActionVo;
import com.zenravel.core.controller.instruction.routing.CollectCommand;

import java.lang.ref.WeakReference;

public abstract class AbstractCommand extends CollectCommand {
    /**
     * Held weakly and replaced on each execute; every cast below requires it to be a
     * MobyKActivity.
     */
    private WeakReference<IMobyContext> context;

    public AbstractCommand() {
        // nop
    }

    private IMobyContext getContext() {
        return context.get();
    }

    @Override
    public void execute(IMobyContext context, Object params) {
        // Stored before super.execute, because the success hook reads it.
        this.context = new WeakReference<IMobyContext>(context);
        super.execute(context, params);
    }

    @Override
    protected void actionSucceeded(CollectActionVo actionVo, String object) {
        ((MobyKActivity) getContext()).showLoader(this.toString());
        execute((MobyKActivity) getContext(), actionVo);
    }

    protected void sendSuccess(CollectActionVo action) {
        super.actionSucceeded(action, "");
        ((MobyKActivity) getContext()).stopLoader(this.toString());
    }

    protected void sendFailed(String text, int code) {
        super.actionFailed(text, code, "");
        ((MobyKActivity) getContext()).stopLoader(this.toString());
    }

    protected abstract void execute(MobyKActivity context, CollectActionVo data);
}
