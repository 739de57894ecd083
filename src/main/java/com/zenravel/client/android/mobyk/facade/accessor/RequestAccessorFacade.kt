/*
 * Adapts an entities result to the plugin request accessor: the request carries no data of its
 * own, and its result side is delegated.
 */
package com.zenravel.client.android.mobyk.facade.accessor

import com.zenravel.client.android.mobyk.`object`.entity.IEntitiesResult
import com.zenravel.plugin.context.accessor.IRequestContentAccessor
import com.zenravel.plugin.context.accessor.IRequestResultContentAccessor

class RequestAccessorFacade(val result: IEntitiesResult) : IRequestContentAccessor {
    override fun getData(): Any? {
        return null
    }

    override fun getResultAccessor(): IRequestResultContentAccessor {
        // A new wrapper is built on each call around the same result object.
        return ResultRequestAccessorFacade(result)
    }

}
