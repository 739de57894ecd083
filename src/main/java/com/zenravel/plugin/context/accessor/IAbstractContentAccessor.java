/*
 * Base contract: every content accessor exposes its raw content through getData.
 */
package com.zenravel.plugin.context.accessor;

public interface IAbstractContentAccessor {
  Object getData();
}
