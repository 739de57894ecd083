package com.zenravel.plugin.context;

/**
 * Context definition of a plugin
 * @deprecated use {@link BaseContext}
 */
@Deprecated
public abstract class SimplePluginContext extends BaseContext {
}
