/*
 * Supplies the endpoint by asking the ComponentFactory singleton and passing its EndpointVo
 * straight to success; no path here calls failed.
 */
package com.zenravel.core.data.task.impl.local;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.factory.ComponentFactory;
import com.zenravel.client.android.mobyk.factory.impl.ComponentFactoryV2;
import com.zenravel.core.data.task.ILoaderEndpointTask;

public class LocalLoaderEndpointTask implements ILoaderEndpointTask {

    @Override
    public void loadEndpoint(IMobyContext context, ILoaderEndpointTaskListener listener) {
        // The cast requires that the factory singleton be a ComponentFactoryV2; otherwise a
        // ClassCastException reaches the caller.
        listener.success(((ComponentFactoryV2)ComponentFactory.getInstance()).getEndpointVo(context.getContext()));
    }
}
