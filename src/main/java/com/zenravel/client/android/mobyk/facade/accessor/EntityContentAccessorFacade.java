/*
 * Wraps one entity for plugin code. Metadata getters pass straight through to the entity, while
 * field reads by alias are converted, so nested entities, lists of entities and maps of entities
 * come back as accessor facades. Field reads by id and the index getter check for a null entity;
 * the other getters call the entity directly.
 */
package com.zenravel.client.android.mobyk.facade.accessor;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.plugin.context.accessor.IEntityContentAccessor;

import java.util.List;
import java.util.Map;

public class EntityContentAccessorFacade implements IEntityContentAccessor {
    private IEntity entity;

    public EntityContentAccessorFacade(IEntity entity) {
        this.entity = entity;
    }

    @Override
    public Object getData() {
        return entity;
    }

    @Override
    public Object getFieldById(int id) {
        if (entity != null) {
            return entity.getContentByFieldId(id);
        }
        return null;
    }

    @Override
    public Integer getIndex() {
        if (entity != null) {
            return entity.getSortNum();
        }
        return null;
    }

    @Override
    public Object getFieldByAlias(String key) {
        // The result passes through convertToResult, so entity-valued fields never reach plugins
        // as raw entities.
        return convertToResult(entity.getContentByAlias(key));
    }

    /**
     * An entity becomes an entity facade, a List whose items are all entities becomes a list
     * facade, and a Map whose values are all entities becomes a map facade. Mixed collections and
     * other values come back unchanged. An empty List or Map has no non-entity item, so it is
     * still wrapped: an empty list yields an empty list facade.
     */
    private Object convertToResult(Object value) {
        if (value != null) {
            if (value instanceof IEntity) {
                return new EntityContentAccessorFacade((IEntity) value);
            } else if (value instanceof List) {
                boolean equal = true;
                for (Object item : (List) value) {
                    if (!(item instanceof IEntity)) {
                        equal = false;
                    }
                }
                if (equal) {
                    return new ListEntitiesContextAccessorFacade((List<IEntity>) value);
                }
            } else if (value instanceof Map) {
                boolean equal = true;
                for (Object item : ((Map) value).values()) {
                    if (!(item instanceof IEntity)) {
                        equal = false;
                    }
                }
                if (equal) {
                    return new MapEntitiesContentAccessorFacade((Map<String, IEntity>) value);
                }
            }
        }
        return value;
    }

    @Override
    public String getUid() {
        return entity.getUid();
    }

    @Override
    public String getPublishDate() {
        return entity.getPublishDate();
    }

    @Override
    public String getUnPublishDate() {
        return entity.getUnPublishDate();
    }

    @Override
    public String getCreatedDate() {
        return entity.getCreatedDate();
    }

    @Override
    public String getUpdatedDate() {
        return entity.getUpdatedDate();
    }

    @Override
    public String getTitle() {
        return entity.getTitle();
    }

    @Override
    public Integer getUserRole() {
        // Always reports role 0; the entity is not consulted.
        return 0;
    }

    @Override
    public String getState() {
        return entity.getState();
    }

    @Override
    public String getScore() {
        return entity.getScore();
    }

    @Override
    public String getDistance() {
        return entity.getDistance();
    }

    @Override
    public String getLanguage() {
        return entity.getLanguage();
    }

    @Override
    public String getUserUid() {
        return entity.getUserUid();
    }

    @Override
    public String getUserLogin() {
        return entity.getLogin();
    }

    @Override
    public String getUserEmail() {
        return entity.getEmail();
    }
}
