/*
 * Gives scripts the current event's named parameters, its element, and the current and previous
 * body modules.
 */
package com.zenravel.plugin.context.accessor;

public interface IEventParamsContentAccessor extends IAbstractContentAccessor {

  Object getParam(String name);

  Object getCurrentElement();

  IModuleContentAccessor getCurrentBody();

  IModuleContentAccessor getPreviousBody();
}
