/*
 * Proxy that makes the skin-loading command available under COMMAND_LOAD only while the proxy is
 * running.
 */
package com.zenravel.client.android.mobyk.services.skin;

import com.zenravel.client.android.mobyk.services.skin.command.LoadSkinCommand;
import com.zenravel.plugin.proxy.BaseProxy;

public class SkinManagerProxy extends BaseProxy {
	
	public static final String NAME = "SkinManagerProxy";
	
	/**
	 * Command load customization.
	 */
	public static final String COMMAND_LOAD = "com.zenravel.proxy.skin.command";
	
	/**
	 * Error: Skin not found.
	 */
	public static final int ERROR_SKIN_NOT_FOUND = 2001;
	
	/**
	 * Error: Skin id is null.
	 */
	public static final int ERROR_SKIN_ID_NULL = 2002;
	
	public SkinManagerProxy(String proxyName) {
		super(proxyName);
	}
	
	@Override
	public boolean start() {
		boolean started = super.start();
		
		// Registering only after a successful parent start keeps the command absent when the proxy
		// failed to start.
		if(started) {
			registerCommand(new LoadSkinCommand(), COMMAND_LOAD);
		}
		
		return started;
	}
	
	@Override
	public boolean stop() {
		// The command is removed before the parent stop, whatever the outcome of stopping.
		removeCommand(COMMAND_LOAD);
		
		return super.stop();
	}
}
