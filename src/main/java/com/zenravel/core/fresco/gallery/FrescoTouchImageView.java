/*
 * Adapts a zoomable Drawee view to the gallery's image-view interface so gallery code can hold it
 * by that interface. All four constructors pass straight to ZoomableDraweeView. The interface's
 * zoom, zoom-to-point and load-listener calls have empty bodies here, so zooming comes only from
 * the parent view's own handling.
 */
package com.zenravel.core.fresco.gallery;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.zenravel.core.fresco.facebook.zoomable.ZoomableDraweeView;
import com.zenravel.core.ui.view.module.gallery.IGalleryImageView;

public class FrescoTouchImageView extends ZoomableDraweeView implements IGalleryImageView{


    public FrescoTouchImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public FrescoTouchImageView(Context context) {
        super(context);
    }

    public FrescoTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrescoTouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void activateZoom(boolean b) {

    }

    @Override
    public boolean isActivateState() {
        // Always false, whatever activateZoom was given, because no activation state is stored.
        return false;
    }

    @Override
    public void zoomToScale(float v, float x, float y) {

    }

    @Override
    public void setOnLoadImageListener(OnLoadImageListener onLoadImageListener) {

    }

}
