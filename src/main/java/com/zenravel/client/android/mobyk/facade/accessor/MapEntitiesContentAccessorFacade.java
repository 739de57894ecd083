/*
 * Exposes entities keyed by uid through the plugin map accessor and can remember one selected
 * entity. A map is either wrapped as given or built from a MobytListVo. The map has no meaningful
 * order, so first and last are decided by each entity's sort number rather than by position. Every
 * lookup result is wrapped in a new EntityContentAccessorFacade.
 */
package com.zenravel.client.android.mobyk.facade.accessor;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.MobytListVo;
import com.zenravel.plugin.context.accessor.IEntityContentAccessor;
import com.zenravel.plugin.context.accessor.IMapEntitiesContentAccessor;

import java.util.HashMap;
import java.util.Map;

public class MapEntitiesContentAccessorFacade implements IMapEntitiesContentAccessor {

    private Map<String,IEntity> mobyts;
    private IEntity selectedMobyt;

    public MapEntitiesContentAccessorFacade(Map<String,IEntity> mobyts) {
        // Keeps the caller's map reference; no selection is set.
        this.mobyts = mobyts;
    }

    /**
     * Entities are keyed by uid, so a duplicate uid keeps only the later entity. The selection is
     * the last entity whose uid equals selectedId.
     */
    public MapEntitiesContentAccessorFacade(MobytListVo mobytListVo,String selectedId) {
        mobyts = new HashMap<>();
        for(IEntity e : mobytListVo.getMobytList()){
            mobyts.put(e.getUid(),e);
            if(e.getUid().equals(selectedId)){
                selectedMobyt = e;
            }
        }
    }


    @Override
    public IEntityContentAccessor getSelected() {
        if(selectedMobyt!=null){
            return new EntityContentAccessorFacade(selectedMobyt);
        }
        return null;
    }

    @Override
    public int getSize() {
        return mobyts.size();
    }

    @Override
    public IEntityContentAccessor getFirst() {
        IEntity entity = null;
        // Linear scan for the smallest getSortNum. The strict comparison keeps the first-seen
        // entity on ties, and HashMap iteration order decides which entity that is. For sort
        // numbers 3, 1, 1, the first 1 encountered wins.
        for(IEntity mobyt : mobyts.values()){
            if(entity==null || mobyt.getSortNum()<entity.getSortNum()){
                entity = mobyt;
            }
        }
        // An empty map leaves entity null, so the result is null.
        if(entity!=null) return new EntityContentAccessorFacade(entity);
        return null;
    }

    @Override
    public IEntityContentAccessor getLast() {
        IEntity entity = null;
        for(IEntity mobyt : mobyts.values()){
            // Mirror of getFirst: keeps the largest sort number, and the first-seen entity wins on
            // ties.
            if(entity==null || mobyt.getSortNum()>entity.getSortNum()){
                entity = mobyt;
            }
        }
        if(entity!=null) return new EntityContentAccessorFacade(entity);
        return null;
    }

    @Override
    public Map<String,IEntity> getAll() {
        // Returns the internal map itself, not a copy.
        return mobyts;
    }

    @Override
    public Object getData() {
        return mobyts;
    }


}
