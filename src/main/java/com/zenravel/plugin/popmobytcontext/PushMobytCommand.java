/*
 * Pushes the command's data onto the stack of the proxy registered under PROXY_POPMOBYT, making it
 * the mobyt that getActualMobyt returns next.
 */
package com.zenravel.plugin.popmobytcontext;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.entity.MobytVo;
import com.zenravel.plugin.proxy.CustomContextApiFacade;
import com.zenravel.plugin.proxy.SimpleCommand;

/**
 * PushMobytCommand used for stacking the actual mobit
 * 
 */
public class PushMobytCommand extends SimpleCommand {

    @Override
    public void execute(IMobyContext activity, Object data) {
        super.execute(activity, data);
        // Null data is ignored; data that is not a MobytVo fails the cast with ClassCastException,
        // so finished() is not reached then.
        if (data != null) {
            PopMobytContextProxy popMobytcontextProxy = (PopMobytContextProxy) CustomContextApiFacade.getInstance().retrieveProxy(MobytContextDef.PROXY_POPMOBYT);
            MobytVo mobyt = (MobytVo) data;
            popMobytcontextProxy.pushMobyt(mobyt);
        }
        finished();
    }
}
