/*
 * Presents a result set of entities and an optional selected entity to plugin code, wrapping
 * single entities in EntityContentAccessorFacade on demand. Both are supplied through setters
 * after construction; until then every getter returns null or zero.
 */
package com.zenravel.client.android.mobyk.facade.accessor;

import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.plugin.context.accessor.IEntityContentAccessor;
import com.zenravel.plugin.context.accessor.IMapEntitiesContentAccessor;

import java.util.Map;

public class EntitiesContentAccessorFacade implements IMapEntitiesContentAccessor {

    private IEntity selectedMobyt;
    private IEntitiesResult mobyts;

    @Override
    public Object getData() {
        return mobyts;
    }

    @Override
    public IEntityContentAccessor getSelected() {
        if (selectedMobyt != null) {
            return new EntityContentAccessorFacade(selectedMobyt);
        }
        return null;
    }

    @Override
    public int getSize() {
        if (mobyts != null) {
            // Reports the result's total count rather than the size of the currently loaded list.
            return mobyts.getCountTotal();
        }
        return 0;
    }

    @Override
    public Map<String, IEntity> getAll() {
        return null;
    }

    @Override
    public IEntityContentAccessor getFirst() {
        // Requires a loaded list and a positive total; the entity is taken from the current list
        // at index 0.
        if (mobyts != null && mobyts.getCurrentEntities() != null && mobyts.getCountTotal() > 0) {
            return new EntityContentAccessorFacade((IEntity) mobyts.getCurrentEntities().get(0));
        }
        return null;
    }

    @Override
    public IEntityContentAccessor getLast() {
        if (mobyts != null && mobyts.getCurrentEntities() != null && mobyts.getCountTotal() > 0) {
            // The last index is the current list's size minus one; for example, 5 loaded entities
            // give index 4.
            return new EntityContentAccessorFacade((IEntity) mobyts.getCurrentEntities().get(mobyts.getCurrentEntities().size() - 1));
        }
        return null;
    }

    public void setSelectedMobyt(IEntity selectedMobyt) {
        this.selectedMobyt = selectedMobyt;
    }

    public void setMobyts(IEntitiesResult mobyts) {
        this.mobyts = mobyts;
    }
}
