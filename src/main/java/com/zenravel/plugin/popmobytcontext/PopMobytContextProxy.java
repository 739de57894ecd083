/*
 * Keeps a last-in-first-out stack of MobytVo in an ArrayList whose last element is the top. start
 * registers the clear, pop and push commands under the MobytContextDef names, and stop removes
 * them, each only when the base class reports success. Those commands fetch this proxy through
 * CustomContextApiFacade and call clearMobyt, popMobyt or pushMobyt, while getActualMobyt reads
 * the top without removing it.
 */
package com.zenravel.plugin.popmobytcontext;

import android.util.Log;

import com.zenravel.client.android.mobyk.object.entity.MobytVo;
import com.zenravel.plugin.proxy.BaseProxy;

import java.util.ArrayList;

/**
 * PopMobytContextProxy Get the list of already built mobyt
 * 
 */
public class PopMobytContextProxy extends BaseProxy {

    private static String TAG = "com.zenravel.goldkey.proxy.PopMobytContextProxy";
    /**
     * Append-only growth at the end: pushMobyt adds at size, popMobyt removes at size-1.
     */
    private final ArrayList<MobytVo> mobytsLifo;
    private boolean isFromOffers;

    public PopMobytContextProxy(String p_name) {
        super(p_name);
        mobytsLifo = new ArrayList<MobytVo>();
        isFromOffers = false;
    }

    @Override
    public boolean start() {
        boolean started = super.start();
        if (started) {
            // Register commands
        	registerCommand(new ClearMobytCommand(), MobytContextDef.PROXY_POPMOBYT_COMMAND_CLEAR);
            registerCommand(new PopMobytCommand(), MobytContextDef.PROXY_POPMOBYT_COMMAND_POP);
            registerCommand(new PushMobytCommand(), MobytContextDef.PROXY_POPMOBYT_COMMAND_PUSH);
        }
        return started;
    }

    @Override
    public boolean stop() {
        boolean stopped = super.stop();
        if (stopped) {
            // Delete commands
        	removeCommand(MobytContextDef.PROXY_POPMOBYT_COMMAND_CLEAR);
            removeCommand(MobytContextDef.PROXY_POPMOBYT_COMMAND_POP);
            removeCommand(MobytContextDef.PROXY_POPMOBYT_COMMAND_PUSH);
        }
        return stopped;
    }

    /**
     * Add a new mobyt
     * @param p_mobyt
     */
    public void pushMobyt(MobytVo p_mobyt) {
        this.mobytsLifo.add(p_mobyt);
        Log.d(TAG, "SIZE : "+this.mobytsLifo.size());
    }

	/**
     * Remove the last added mobyt
     */
    public void popMobyt() {
        // The stack must not be empty, since ArrayList.remove(-1) throws
        // IndexOutOfBoundsException; PopMobytCommand checks getActualMobyt before calling.
        this.mobytsLifo.remove(this.mobytsLifo.size()-1);
        Log.d(TAG, "SIZE : "+this.mobytsLifo.size());
    }

    /**
     * Clear all mobyt
     */
    public void clearMobyt() {
        this.mobytsLifo.clear();
        Log.d(TAG, "SIZE : "+this.mobytsLifo.size());
    }

    /**
     * Retrieve the actual mobyt
     * @return MobytVo
     */
    public MobytVo getActualMobyt() {
        MobytVo result = null;
        // An empty stack yields null instead of throwing.
        if (this.mobytsLifo.size()>0) {
            result = this.mobytsLifo.get(this.mobytsLifo.size()-1);
        }
        return result;
    }
}
