/*
 * Callback contract for listing snapshots: listSnap takes a size and reports a SnapshotListVo
 * through success, or a Throwable through failed.
 */
package com.zenravel.core.data.task;

import com.zenravel.client.android.mobyk.object.applications.SnapshotListVo;

public interface IListSnapTask {

      public interface IListSnapTaskTaskListener {

             void success(SnapshotListVo oSnapList);
            void failed(Throwable e);
       }

       public void listSnap(int size, IListSnapTaskTaskListener listener);
}
