/*
 * Contract for loading a ReferentielListVo for a moby context, with the list reported through the
 * listener's success and any error reported through failed.
 */
package com.zenravel.core.data.task;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.referentiels.ReferentielListVo;

public interface ILoaderReferentielsTask {

    public interface ILoaderReferentielsTaskListener {

        void success(ReferentielListVo oReferentielList);

        void failed(Throwable e);
    }

    public void loadReferentiels(IMobyContext context, ILoaderReferentielsTaskListener listener);
}
