package com.zenravel.plugin.popmobytcontext;

/**
 * MobyContext definitions
 * 
 */
public class MobytContextDef {

    /**
     * Proxy API
     */
    public static final String PROXY_POPMOBYT = "com.zenravel.plugin.popmobycontext.proxy.name";
    /**
     * Command pop Mobyt
     */
    public static final String PROXY_POPMOBYT_COMMAND_POP = "com.zenravel.plugin.popmobycontext.proxy.command.pop";
    /**
     * Command push Mobyt
     */
    public static final String PROXY_POPMOBYT_COMMAND_PUSH = "com.zenravel.plugin.popmobycontext.proxy.command.push";
    /**
     * Command clear Mobyt
     */
    public static final String PROXY_POPMOBYT_COMMAND_CLEAR = "com.zenravel.plugin.popmobycontext.proxy.command.clear";
   
}
