/*
 * Contract for loading the MobytFamiliesVo of a moby context, reported through the listener's
 * success callback, with any Throwable passed to failed.
 */
package com.zenravel.core.data.task;

import com.zenravel.appconnector.model.mobyt.family.MobytFamiliesVo;
import com.zenravel.client.android.mobyk.activity.IMobyContext;

public interface ILoaderFamiliesTask {

    public interface IloaderFamiliesTaskListener {
        void success(MobytFamiliesVo oMobytFamiliesVo);
        void failed(Throwable t);
    }

    public void loadFamilies(IMobyContext oContext, IloaderFamiliesTaskListener listener);
}
