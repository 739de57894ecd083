/*
 * Contract for a paged result of one entity type. Pages are merged with pushNextPage and read back
 * as a list or by uid. The held count is set against getCountTotal to tell when paging has ended.
 */
package com.zenravel.client.android.mobyk.object.entity;

import java.util.List;

public interface IEntitiesResult {
    void pushNextPage(IEntitiesResult listMoby);

    @Deprecated
    void addEntities(IEntitiesResult listMoby);

    int getCurrentSize();

    @Deprecated
    int size();

    @Deprecated
    List<IEntity> getMobytList();

    List<IEntity> getCurrentEntities();

    IEntity getEntityByUid(String mobytUid);

    @Deprecated
    IEntity getMobytByUid(String mobytUid);

    int getCountTotal();

    boolean isPaginationEnd();

    @Deprecated
    boolean allMobytLoad();

    String getEntityType();

    Object getParams(String params);
}
