/*
 * Registers the ContextProxy with the shared facade when the plugin is constructed, names
 * CoreDataDelegate as its activity delegate, and reports itself as a core plugin.
 */
package com.zenravel.core.data;

import com.zenravel.client.android.mobyk.plugin.Plugin;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

public class CoreDataPlugin extends Plugin
{
	public CoreDataPlugin()
	{
		CustomContextApiFacade.getInstance().registerProxy(new ContextProxy("com.zenravel.plugin.context.ContextProxy"));
	}

	@Override
	public Class getActivityDelegate()
	{
		return CoreDataDelegate.class;
	}

	@Override
	public boolean isCorePlugin()
	{
		return true;
	}
}
