/*
 * Exposes an ordered list of entities through the plugin list accessor and can remember one
 * selected entity. One constructor wraps a given list as it is. The other copies a MobytListVo and
 * picks out the selection by uid along the way. Each getSelected, getFirst and getLast call
 * returns a new EntityContentAccessorFacade around the chosen entity.
 */
package com.zenravel.client.android.mobyk.facade.accessor;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.MobytListVo;
import com.zenravel.plugin.context.accessor.IEntityContentAccessor;
import com.zenravel.plugin.context.accessor.IListEntitiesContentAccessor;

import java.util.ArrayList;
import java.util.List;

public class ListEntitiesContextAccessorFacade implements IListEntitiesContentAccessor {

    private List<IEntity> mobyts;
    private IEntity selectedMobyt;

    /**
     * Keeps the caller's list reference, so later changes to that list show through getSize and
     * getAll. No selection is set, so getSelected returns null.
     */
    public ListEntitiesContextAccessorFacade(List<IEntity> mobyts) {
        this.mobyts = mobyts;
    }

    /**
     * Copies the entities into a new ArrayList in source order. The selection is the last entity
     * whose uid equals selectedId, and it stays null when none matches.
     */
    public ListEntitiesContextAccessorFacade(MobytListVo mobytListVo,String selectedId) {
        mobyts = new ArrayList<>();
        for(IEntity e : mobytListVo.getMobytList()){
            mobyts.add(e);
            if(e.getUid().equals(selectedId)){
                selectedMobyt = e;
            }
        }
    }


    @Override
    public IEntityContentAccessor getSelected() {
        // Returns null when no entity was matched at construction.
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
        // An empty list gives null instead of an IndexOutOfBoundsException; a one-element list
        // returns the same entity from getFirst and getLast.
        if(mobyts.size()>0){
            return new EntityContentAccessorFacade(mobyts.get(0));
        }
        return null;
    }

    @Override
    public IEntityContentAccessor getLast() {
        if(mobyts.size()>0){
            return new EntityContentAccessorFacade(mobyts.get(mobyts.size()-1));
        }
        return null;
    }

    @Override
    public List<IEntity> getAll() {
        // getAll and getData both return the internal list itself, so callers can modify it.
        return mobyts;
    }

    @Override
    public Object getData() {
        return mobyts;
    }

}
