/*
 * Key-based lookup into a parameter set, returning untyped values.
 */
package com.zenravel.plugin.context.accessor;

public interface IParametersContentAccessor extends IAbstractContentAccessor{
  Object getParam(String paramKey);
}
