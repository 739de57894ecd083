/*
 * Uploads a picked image as a media item for the current application through a request task, with
 * this manager as the task's delegate. Each call detaches and cancels any earlier upload before
 * starting a new one, so only the latest image reports back.
 */
package com.zenravel.client.android.mobyk.services.collect;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.action.ImagePickerActionVo;
import com.zenravel.client.android.mobyk.services.abstr.AbstractCollectMediaManager;
import com.zenravel.client.android.mobyk.services.requestManager.CollectMediaRequestTask;

public class CollectMediaManager extends AbstractCollectMediaManager {

    private CollectMediaRequestTask mediaManager;

    public CollectMediaManager(Context context) {
        super(context);
    }

    @Override
    public void executeRequest(Bitmap bitmap, final ImagePickerActionVo imagePickerActionVo) {
        if (mediaManager != null) {
            mediaManager.delegate = null;
            mediaManager.cancel(true);
            mediaManager = null;
        }
        mediaManager = new CollectMediaRequestTask(getContext());
        mediaManager.delegate = this;
        // The application id is read from a static field of the activity class, so it is whichever
        // application is current when the upload starts.
        mediaManager.collectMedia(MobyKActivity.currentApplicationId, bitmap);
    }
}
