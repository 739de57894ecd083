/*
 * Factory that creates accessors for reading and writing script-context variables.
 */
package com.zenravel.plugin.context.factory;

import com.zenravel.plugin.context.accessor.IContextContentAccessor;

public interface IContextFacadeFactory {

	IContextContentAccessor generateContextAccessor();

}
