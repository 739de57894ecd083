/*
 * A Fresco DraweeView that lets the user pinch to zoom between 1x and 4x and drag to pan, using a
 * single Matrix applied to the canvas in onDraw. A scale gesture detector and a scroll gesture
 * detector both update that matrix, and after every change limitTranslation shifts it so the view
 * area stays covered by the transformed image. While zoomed in, the view stops its parent from
 * intercepting touches, so dragging pans the image instead of scrolling the parent.
 */
package com.zenravel.core.fresco.facebook.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeView;

/**
 * DraweeView zoomable : pincement pour zoomer (1x à 4x), glissement pour se déplacer dans l'image zoomée.
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> {

    /**
     * Upper zoom limit; the lower limit of 1 is set in onScale.
     */
    private static final float MAX_SCALE = 4f;

    /**
     * Starts as the identity matrix and only receives uniform scales and translations.
     */
    private final Matrix mTransform = new Matrix();
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ZoomableDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context);
        setHierarchy(hierarchy);
        init();
    }

    public ZoomableDraweeView(Context context) {
        super(context);
        // Constructors without a hierarchy build one that fits the image inside the view.
        inflateHierarchy();
        init();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateHierarchy();
        init();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateHierarchy();
        init();
    }

    private void inflateHierarchy() {
        setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build());
    }

    private void init() {
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the target scale and turns it back into a relative factor: at scale 3
                // with a gesture factor of 2, the target 6 is capped at 4, giving 4/3; at scale 1
                // a shrink to 0.5 is raised to 1, giving 1.
                float factor = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
                mTransform.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                limitTranslation();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The scroll distance is the previous position minus the current one, so it is
                // negated to move the image with the finger.
                mTransform.postTranslate(-distanceX, -distanceY);
                limitTranslation();
                return true;
            }
        });
    }

    public float getScale() {
        float[] values = new float[9];
        mTransform.getValues(values);
        // Scaling is always uniform, so the x scale stands for the whole zoom level.
        return values[Matrix.MSCALE_X];
    }

    /** Garde la vue couverte par l'image transformée */
    private void limitTranslation() {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        mTransform.mapRect(bounds);
        // At 2x on a 100-wide view, moving right by 30 gives bounds 30..230, so dx = -30 puts the
        // left edge back at 0; a right edge below the width is pushed out the same way.
        float dx = bounds.left > 0 ? -bounds.left : (bounds.right < getWidth() ? getWidth() - bounds.right : 0);
        float dy = bounds.top > 0 ? -bounds.top : (bounds.bottom < getHeight() ? getHeight() - bounds.bottom : 0);
        mTransform.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // Above 1x the parent may not intercept, so a drag pans the image; at 1x the parent
            // gets the gesture back.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        }
        // Always consumes the event so that the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        // The transform is applied between save and restore so that it does not affect anything
        // drawn after this view.
        canvas.concat(mTransform);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
