/*
 * Supplies context accessors to the plugin layer while holding the root context only through a
 * weak reference, so the factory does not keep it alive.
 */
package com.zenravel.client.android.mobyk.factory.impl;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.facade.accessor.ContextAccessorFacade;
import com.zenravel.plugin.context.accessor.IContextContentAccessor;
import com.zenravel.plugin.context.factory.IContextFacadeFactory;

import java.lang.ref.WeakReference;

public class ContextFactory implements IContextFacadeFactory {
    private WeakReference<IMobyContext> rootRef;
    public ContextFactory(IMobyContext appCtx) {
        super();
        rootRef = new WeakReference<IMobyContext>(appCtx);
    }

    @Override
    public IContextContentAccessor generateContextAccessor() {
        // If the context has been collected, get() yields null and that null goes into the facade.
        return new ContextAccessorFacade(rootRef.get(), null);
    }
}
