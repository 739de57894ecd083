/*
 * Contract for obtaining the EndpointVo of a moby context; the endpoint is handed to the
 * listener's success, and any error is handed to failed.
 */
package com.zenravel.core.data.task;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.endpoint.EndpointVo;

public interface ILoaderEndpointTask {

    public interface ILoaderEndpointTaskListener {

        void success(EndpointVo oEndpointVo);

        void failed(Throwable e);
    }

    public void loadEndpoint(IMobyContext context, ILoaderEndpointTaskListener listener);

}
