package com.zenravel.core.controller;

import com.zenravel.client.android.mobyk.plugin.Plugin;

/**
 * Plugin qui fait office de controlleur d'actions dans l'application<br/><br/>
 */
public class CoreControllerPlugin extends Plugin
{
	public static final String NAVIGATION_INSTRUCTION_MANAGER = "controllerInstructionManager";

	/**
	 * Plugin identifier; ActionCommand resolves commands under the lower-case id
	 * "mbvcorecontroller".
	 */
	public static final String PLUGIN_ID = "MBVCoreController";

	/**
	 * Constructeur par défaut
	 */
	public CoreControllerPlugin()
	{
		super();
	}

	@Override
	public Class getActivityDelegate() {
		return null;
	}

	@Override
	public boolean isCorePlugin() {
		return true;
	}
}
