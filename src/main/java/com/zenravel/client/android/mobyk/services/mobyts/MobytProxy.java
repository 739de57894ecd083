package com.zenravel.client.android.mobyk.services.mobyts;

import com.zenravel.client.android.mobyk.enums.CommandEnum;
import com.zenravel.client.android.mobyk.factory.CommandFactory;
import com.zenravel.plugin.proxy.BaseProxy;

public class MobytProxy extends BaseProxy {
    /**
     * Proxy name; it also prefixes the command key below.
     */
    public final static String NAME = "com.zenravel.mobyt.MobytProxy";

    // error id response
    public final static int MOBYTS_ERROR_BAD_REQUEST_TYPE = 1002;
    public final static int MOBYTS_ERROR_BAD_CONTEXT = 1002;


    public final static int MOBYTS_ERROR_RESPONSE_EXCEPTION = 1001;



    /**
     * Resolves to "com.zenravel.mobyt.MobytProxy.command.load".
     */
    public final static String COMMAND_LOAD = NAME + ".command.load";


    public MobytProxy(String name) {
        super(name);
    }

    /**
     * Registers the mobyt load command only when the base proxy reports a successful start.
     */
    @Override
    public boolean start() {
        boolean result = super.start();

        if (result) {
            registerCommand(CommandFactory.getCommand(CommandEnum.LOAD_MOBYT, null), COMMAND_LOAD);
        }

        return result;
    }

    /**
     * Removes the load command only when the base stop succeeds, mirroring start.
     */
    @Override
    public boolean stop() {
        boolean result = super.stop();

        if (result) {
            removeCommand(COMMAND_LOAD);
        }

        return result;
    }

}
