/*
 * Exposes an entities result through the plugin result accessor: parameters are looked up in it by
 * name, and its current entities serve as the default result.
 */
package com.zenravel.client.android.mobyk.facade.accessor

import com.zenravel.client.android.mobyk.`object`.entity.IEntitiesResult
import com.zenravel.plugin.context.accessor.IRequestResultContentAccessor

class ResultRequestAccessorFacade(val result: IEntitiesResult) : IRequestResultContentAccessor {
    override fun getParam(paramName: String): Any? {
        return result.getParams(paramName)
    }

    override fun getData(): Any? {
        return result
    }

    override fun getDefaultResult(): Any? {
        return result.currentEntities
    }

}
