/*
 * Mirrors the list accessor, but getAll returns the raw entities as a map with string keys.
 */
package com.zenravel.plugin.context.accessor;

import com.zenravel.client.android.mobyk.object.entity.IEntity;

import java.util.Map;

public interface IMapEntitiesContentAccessor extends IAbstractContentAccessor {

  IEntityContentAccessor getFirst();

  IEntityContentAccessor getLast();

  IEntityContentAccessor getSelected();

  Map<String, IEntity> getAll();

  int getSize();
}
