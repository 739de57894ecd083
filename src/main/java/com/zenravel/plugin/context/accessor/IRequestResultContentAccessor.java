/*
 * A request result: its default value and named parameters, both untyped.
 */
package com.zenravel.plugin.context.accessor;

public interface IRequestResultContentAccessor extends IAbstractContentAccessor {
  Object getDefaultResult();

  Object getParam(String keyParam);
}
