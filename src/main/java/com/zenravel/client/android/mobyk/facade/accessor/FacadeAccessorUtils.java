/*
 * Wraps the raw values of entity-typed definitions in plugin accessor facades. convertToAccessor
 * looks at the definition's multiplicity and entity key and chooses a map facade, a list facade or
 * a single-entity facade. When a keyed definition's value arrives as a List, convertToMap first
 * indexes it by that key. Values of non-entity types and null values are passed through unchanged.
 */
package com.zenravel.client.android.mobyk.facade.accessor;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.plugin.context.model.ObjectDefinitionVo;
import com.zenravel.plugin.context.model.ObjectTypeEnum;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FacadeAccessorUtils {

    public static Object convertToAccessor(ObjectDefinitionVo typeValue, Object value) {

        // Callers get the raw value back here rather than a facade, so the result is only an
        // accessor for non-null entity values.
        if (typeValue.getType() != ObjectTypeEnum.ENTITY || value==null) return value;

        if (typeValue.isMultiple()) {

            if (typeValue.getEntityKey() != null) {
                // is a Map
                return new MapEntitiesContentAccessorFacade((value instanceof List)?convertToMap(typeValue,(List)value):(Map) value);

            } else {
                // is a List
                return new ListEntitiesContextAccessorFacade((List) value);
            }

        } else {
            // Is an entity
            return new EntityContentAccessorFacade((IEntity) value);
        }


    }

    /**
     * Keys the resulting HashMap by each entity's string content under the definition's entity
     * key.
     */
    public static Map<String,IEntity> convertToMap(ObjectDefinitionVo typeValue,List list){
        HashMap<String,IEntity> mapIEntity = new HashMap<>();

        Iterator iterator = list.iterator();
        while(iterator.hasNext()){
            Object object = iterator.next();
            // Elements that are not IEntity, and entities with no content under the key, are
            // skipped. On a duplicate key the later entity replaces the earlier one: two entities
            // keyed "A" leave only the second. An empty list gives an empty map.
            if(object instanceof IEntity) {
                IEntity entity = (IEntity) object;
                if (entity.getContentByAlias(typeValue.getEntityKey()) != null) {
                    mapIEntity.put(entity.getStringContentByAlias(typeValue.getEntityKey()),entity);
                }
            }
        }

        return mapIEntity;
    }
}
