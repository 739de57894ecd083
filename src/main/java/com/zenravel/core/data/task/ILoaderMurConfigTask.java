/*
 * Contract for loading a MurConfigVo for a moby context. The local implementation passes null to
 * success when no configuration file exists, so listeners must accept null.
 */
package com.zenravel.core.data.task;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.auth.MurConfigVo;

public interface ILoaderMurConfigTask {

    public interface ILoaderMurConfigTaskListener {

        void success(MurConfigVo oMurConfigVo);

        void failed(Throwable e);
    }

    public void loadMurConfig(IMobyContext context, ILoaderMurConfigTaskListener listener);

}
