/*
 * Holds the outcome of an entity command: a parameter map that later pages replace, a total count
 * fixed at construction, and an accumulated list of entities without duplicates. Entities arrive
 * only through pushCurrentEntities, and pagination counts as complete once that list reaches the
 * total.
 */
package com.zenravel.client.android.mobyk.`object`.entity

import com.zenravel.client.android.mobyk.exception.CoreError

class EntitiesCommandResult(var result: Map<String, Any>, val _countTotal: Int) : IEntitiesResult {

    override fun getEntityType(): String {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    var _currentEntities: MutableList<IEntity> = ArrayList()


    /**
     * Appends each entity not already present, using equals via contains, and keeps arrival order;
     * a null list is ignored.
     */
    fun pushCurrentEntities(currentEntities: List<IEntity>?) {
        if (currentEntities != null) {
            for (entity in currentEntities) {
                if (!this._currentEntities.contains(entity)) {
                    this._currentEntities.add(entity)
                }
            }
        }
    }

    /**
     * Only the parameter map is replaced and the entity list is untouched; any other result type
     * raises CoreError.
     */
    override fun pushNextPage(nextPage: IEntitiesResult?) {
        if (nextPage is EntitiesCommandResult) {
            this.result = nextPage.result
        } else {
            throw CoreError("MobytListVo can't be add in EntitiesCommandResult")
        }
    }

    override fun addEntities(mobytListFacade: IEntitiesResult?) {
        this.pushNextPage(mobytListFacade)
    }


    override fun getMobytByUid(uid: String): IEntity? {
        return this.getEntityByUid(uid)
    }

    /**
     * Linear scan returning the first entity whose uid matches, or null.
     */
    override fun getEntityByUid(uid: String): IEntity? {
        if (this.currentEntities != null) {
            for (ent in this.currentEntities) {
                if (ent.uid == uid) {
                    return ent
                }
            }
        }
        return null
    }

    /**
     * With 20 entities loaded and a total of 50 this is false; with a total of 0 it is true from
     * the start.
     */
    override fun isPaginationEnd(): Boolean {
        return this.currentSize >= countTotal
    }

    override fun allMobytLoad(): Boolean {
        return this.isPaginationEnd()
    }
    

    override fun getCurrentSize(): Int {
        return _currentEntities.size
    }




    override fun size(): Int {
        return this.currentSize
    }


    override fun getCountTotal(): Int {
        return _countTotal
    }


    override fun getCurrentEntities(): List<IEntity> {
        return _currentEntities
    }

    override fun getMobytList(): List<IEntity> {
        return this.currentEntities
    }

    /**
     * Returns null for a key absent from the current page's map.
     */
    override fun getParams(key: String): Any? {
        return this.result[key]
    }

}
