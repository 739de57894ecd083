/*
 * Base for submitting a picked image. submitMedia signals onStarted to the listener and hands the
 * bitmap and picker action to the subclass's executeRequest. The request-task callbacks then
 * report either a MediaDescriptorVo or a RequestException back through the same listener. The
 * listener is optional; with none set, every notification is skipped.
 */
package com.zenravel.client.android.mobyk.services.abstr;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.MediaDescriptorVo;
import com.zenravel.client.android.mobyk.object.action.ImagePickerActionVo;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTaskDelegate;

import java.lang.ref.WeakReference;

public abstract class AbstractCollectMediaManager implements RequestTaskDelegate {
    protected WeakReference<Context> context;
    protected OnLoadListener         listener;

    public AbstractCollectMediaManager(Context context){
        // Held weakly so this manager does not keep the context alive; getContext returns null
        // once the context has been collected.
        this.context = new WeakReference<Context>(context);
    }

    public OnLoadListener getListener() {
        return listener;
    }

    public void setListener(OnLoadListener listener) {
        this.listener = listener;
    }

    public Context getContext() {
        return context.get();
    }

    public abstract void executeRequest(Bitmap bmp, ImagePickerActionVo actionVo);

    public void submitMedia(Bitmap bmp, ImagePickerActionVo actionVo){
        if(listener != null){
            listener.onStarted();
        }
        executeRequest(bmp, actionVo);
    }

    @Override
    public void receiveResult(String requestId, Object response) {
        if(listener != null) {
            // The response is cast without a check, so any request answering this delegate must
            // deliver a MediaDescriptorVo.
            listener.onFinished((MediaDescriptorVo)response);
        }
    }

    @Override
    public void receiveError(RequestException rex) {
        if(listener != null) {
            listener.onFailed(rex);
        }
    }

    public interface OnLoadListener{

        public void onStarted();

        public void onFinished(MediaDescriptorVo mediaDescriptorVo);

        public void onFailed(RequestException e);
    }

}
