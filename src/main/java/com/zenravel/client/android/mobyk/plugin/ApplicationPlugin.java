/*
 * Plugin whose id is a fixed constant, ignoring the config's "id" field, and with no activity
 * delegate.
 */
package com.zenravel.client.android.mobyk.plugin;

public class ApplicationPlugin extends Plugin
{

	public static final String	APP_PLUGIN_ID	= "$appPlugin";

	@Override
	public String getId()
	{
		return APP_PLUGIN_ID;
	}

	@Override
	public Class getActivityDelegate()
	{
		return null;
	}
}
