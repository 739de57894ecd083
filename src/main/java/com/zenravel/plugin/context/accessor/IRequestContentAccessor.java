/*
 * Entry point to a request's content, through its result accessor.
 */
package com.zenravel.plugin.context.accessor;

public interface IRequestContentAccessor extends IAbstractContentAccessor {
  IRequestResultContentAccessor getResultAccessor();
}
