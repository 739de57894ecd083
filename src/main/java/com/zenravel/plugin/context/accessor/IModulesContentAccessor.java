/*
 * Gives access to each module of the current view: header, body, footer, no-result, selected cell
 * and custom bar.
 */
package com.zenravel.plugin.context.accessor;

public interface IModulesContentAccessor extends IAbstractContentAccessor {

  IModuleContentAccessor getHeader();
  IModuleContentAccessor getBody();
  IModuleContentAccessor getFooter();
  IModuleContentAccessor getNoResult();
  IModuleContentAccessor getCellSelected();
  IModuleContentAccessor getCustomBar();

}
