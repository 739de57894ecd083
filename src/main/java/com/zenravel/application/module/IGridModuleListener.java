/*
 * Callback through which an implementer is handed a GridController.
 */
package com.zenravel.application.module;

import com.zenravel.core.ui.view.module.GridController;

public interface IGridModuleListener
{
  void receiveModule(GridController gridController);
}
