/*
 * Callback contract for listing applications: listApplications reports an ApplicationListVo
 * through success, or a Throwable through failed.
 */
package com.zenravel.core.data.task;

import com.zenravel.client.android.mobyk.object.applications.ApplicationListVo;

public interface IListAppTask {

    public interface IListAppTaskTaskListener {

        void success(ApplicationListVo oApplicationList);

        void failed(Throwable e);
    }

    public void listApplications(IListAppTaskTaskListener listener);
}
