package com.zenravel.plugin.context.accessor;

import java.util.List;

/**
 * Values and labels come back as Object, and type is a boxed Integer that may be null.
 */
public interface IElementContentAccessor extends IAbstractContentAccessor {

  Object getValue();

  Object getLabel();

  Integer getType(); //TODO: voir si le type existe encore

  List<String> getTags();

  boolean isVisible(); //TODO: voir si visible existe encore

  IRectContentAccessor getRect();

  String getUid();

  IParametersContentAccessor getParams();
}
