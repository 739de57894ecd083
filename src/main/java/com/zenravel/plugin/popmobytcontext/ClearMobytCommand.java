/*
 * Empties the mobyt stack of the proxy registered under PROXY_POPMOBYT, ignoring its data
 * argument, then reports completion through finished().
 */
package com.zenravel.plugin.popmobytcontext;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.plugin.proxy.CustomContextApiFacade;
import com.zenravel.plugin.proxy.SimpleCommand;

public class ClearMobytCommand extends SimpleCommand {

    @Override
    public void execute(IMobyContext activity, Object data) {
        super.execute(activity, data);
        PopMobytContextProxy popMobytcontextProxy = (PopMobytContextProxy) CustomContextApiFacade.getInstance().retrieveProxy(MobytContextDef.PROXY_POPMOBYT);
        popMobytcontextProxy.clearMobyt();
        finished();
    }
}
