/*
 * Reads and writes script-context variables. A variable is first resolved to a
 * VariableDefinitionVo, by path or by name. That definition is then used to read, set or clear the
 * value, or to add or remove single items. The container it works on is supplied through
 * setScriptContainer.
 */
package com.zenravel.plugin.context.accessor;

import com.zenravel.plugin.context.IContextContainer;
import com.zenravel.plugin.context.model.VariableDefinitionVo;

public interface IContextContentAccessor extends IAbstractContentAccessor {

  void setScriptContainer(IContextContainer scriptContainer);

  VariableDefinitionVo getVariableDefinitionByPath(String path);

  VariableDefinitionVo getVariableDefinitionByName(String path);

  Object getValueInVariable(VariableDefinitionVo variableDefinition);

  boolean putValueInVariable(Object value, VariableDefinitionVo variableDefinition);

  void clearValueInVariable(VariableDefinitionVo variableDefinition);

  /**
   * Shortcut that writes by path without resolving a definition first; it takes any object as the
   * value.
   */
  boolean putValueByPath(Object value, String path);

  /**
   * Unlike putValueByPath, this takes a variable name and only a string value.
   */
  boolean putValueByName(String key, String value);

  boolean putItem(Object value, VariableDefinitionVo variableDefinition);

  void clearItem(Object value, VariableDefinitionVo variableDefinition);


}
