/*
 * One view module: its parameters, tags and uid, and accessors for its elements looked up by key.
 */
package com.zenravel.plugin.context.accessor;

import java.util.List;

public interface IModuleContentAccessor extends IAbstractContentAccessor {
  IParametersContentAccessor getParameters();
  IElementContentAccessor getElement(String elementkey); //TODO: delete si tu test
  List<String> getTags();
  String getUid();
}
