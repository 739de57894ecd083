/*
 * Entity collection exposed as a list: the first, last and selected entries come back as entity
 * accessors, plus the raw list and its size.
 */
package com.zenravel.plugin.context.accessor;

import com.zenravel.client.android.mobyk.object.entity.IEntity;

import java.util.List;

public interface IListEntitiesContentAccessor extends IAbstractContentAccessor{
  IEntityContentAccessor getFirst();
  IEntityContentAccessor getLast();
  IEntityContentAccessor getSelected();
  List<IEntity> getAll();
  int getSize();

}
