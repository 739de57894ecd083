/*
 * Declares a call that fetches mobyts for a context, using the given request parameters.
 */
package com.zenravel.client.android.mobyk.services.requestManager;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.entity.request.RequestParamsVo;

public interface IMobytRequest {
    void getMobyts(final IMobyContext kContext, RequestParamsVo requestParamsVo);
}
