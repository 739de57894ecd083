/*
 * Loads images into Drawee views through Fresco for the media loader interface, and detaches them
 * again. loadMedia builds a controller for the URL, asking for a resized decode only when both
 * desired dimensions are nonzero. It attaches a listener that calls the caller's callback on
 * either the final image or a failure. Views of the wrong type are rejected by logging an error
 * rather than by throwing. clearCache and clearLoader have empty bodies.
 */
package com.zenravel.core.fresco;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.services.requestManager.media.AbstractMediaLoaderManager;
import com.zenravel.client.android.mobyk.services.requestManager.media.IMediaLoaderManager;

public class FrescoMediaLoaderManager extends AbstractMediaLoaderManager {

    private static final String TAG = "FrescoMediaLoader";

    public FrescoMediaLoaderManager(Activity activity) {
        super(activity);
    }

    @Override
    public void clearCache() {
    }

    @Override
    public void clearLoader() {
    }

    /**
     * Removing the controller detaches the view from its earlier request, and the background is
     * cleared as well; this accepts only SimpleDraweeView, while loadMedia accepts any DraweeView.
     */
    @Override
    public void removeWaitingView(View view) {
        if(view instanceof SimpleDraweeView) {
            ((SimpleDraweeView)view).setController(null);
            view.setBackground(null);
        } else {
            try {
                // The exception is thrown and caught at once only to log it with a stack trace, so
                // the caller never sees it; a null view fails the instanceof check and then throws
                // NullPointerException at getClass.
                throw new MobyKException("View bad format : "+view.getClass()+" not SimpleDraweeView.");
            } catch (MobyKException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    public void loadMedia(Context context, String imgUrl, int desireWidth, int desireHeight, View view, final IMediaLoaderManager.MediaCallback mediaCallback) {
        if(view instanceof DraweeView) {
            // Success and failure both end in the same finish() call, so the callback cannot tell
            // them apart; intermediate images do not trigger it, and a null callback is allowed.
            BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(
                        String id,
                        ImageInfo imageInfo,
                        Animatable anim) {
                    if (mediaCallback != null) {
                        mediaCallback.finish();
                    }
                }

                @Override
                public void onFailure(String id, Throwable t) {
                    if (mediaCallback != null) {
                        mediaCallback.finish();
                    }
                }
            };

            AbstractDraweeController controller;
            // A zero in either dimension means no size hint: 0x300 loads at full decoded size,
            // while 200x300 asks the pipeline to resize to about 200 by 300.
            if(desireWidth == 0 || desireHeight == 0) {
                controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                        .setUri(imgUrl)
                        .setAutoPlayAnimations(true))
                        .setControllerListener(controllerListener)
                        .build();
            } else {
                // This branch parses the string into a Uri itself, whereas the other branch passes
                // the string to setUri; the resize options rely on downsampling being enabled in
                // the pipeline config.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl))
                        .setResizeOptions(new ResizeOptions(desireWidth, desireHeight))
                        .build();

                controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setAutoPlayAnimations(true))
                        .setControllerListener(controllerListener)
                        .build();
            }

            DraweeView draweeView = (DraweeView) view;
            // Setting the controller starts the request and replaces any controller the view held
            // before.
            draweeView.setController(controller);
        } else {
            try {
                throw new MobyKException("View bad format : "+view.getClass()+" not SimpleDraweeView.");
            } catch (MobyKException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }
}
