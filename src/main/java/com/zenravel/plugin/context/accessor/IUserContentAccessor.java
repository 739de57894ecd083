/*
 * Entity accessor used for the user, with nothing beyond IEntityContentAccessor.
 */
package com.zenravel.plugin.context.accessor;

public interface IUserContentAccessor extends IEntityContentAccessor {
}
