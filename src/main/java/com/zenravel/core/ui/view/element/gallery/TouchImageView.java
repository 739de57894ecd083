/*
 * Abstract image view that draws its content through one Matrix holding both zoom and pan. When
 * zoom is on, pinching through the ScaleGestureDetector scales the matrix around the fingers, and
 * a one-finger drag pans it once zoomed in. After every change, limitTranslation pulls the content
 * back so no gap opens at an edge, then onDraw applies the matrix to the canvas. saveScale tracks
 * the total scale, kept between 1 and maxScale. Subclasses supply drawElement and setImage, and
 * may override stopZoom, which runs on ACTION_UP and ACTION_CANCEL.
 */
package com.zenravel.core.ui.view.element.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image zoomable (pincement) et déplaçable une fois zoomée, quand le zoom est activé.
 */
public abstract class TouchImageView extends AppCompatImageView {

	/** Echelle courante */
	protected float saveScale = 1f;
	/** Zoom activé */
	protected boolean state;

	/**
	 * Upper bound for onScale, changed by setMaxZoom; the lower bound is fixed at 1.
	 */
	private float maxScale = 3f;
	/**
	 * Holds the combined scale and translation; applied in onDraw and cleared by
	 * activateZoom(false).
	 */
	private final Matrix matrix = new Matrix();
	/**
	 * Last pointer position, used to turn each ACTION_MOVE into a drag delta.
	 */
	private final PointF last = new PointF();
	private final ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps the new total scale, e.g. saveScale 2 with a factor of 2 gives 4, held at
				// 3 when maxScale is 3.
				float newScale = Math.max(1f, Math.min(maxScale, saveScale * detector.getScaleFactor()));
				// Scales by the ratio so the matrix's total equals newScale, e.g. going from 2 to
				// 3 posts a 1.5 scale around the focus point.
				matrix.postScale(newScale / saveScale, newScale / saveScale, detector.getFocusX(), detector.getFocusY());
				saveScale = newScale;
				limitTranslation();
				return true;
			}
		});
	}

	public void setMaxZoom(float maxZoom) {
		maxScale = maxZoom;
	}

	public void activateZoom(boolean activate) {
		state = activate;
		if (!activate) {
			matrix.reset();
			saveScale = 1f;
			invalidate();
		}
	}

	/** Appelée à la fin de chaque geste de zoom ou de déplacement */
	protected void stopZoom() {
	}

	public abstract void drawElement();

	public abstract void setImage(Bitmap bitmap);

	private void limitTranslation() {
		RectF bounds = new RectF(0, 0, getWidth(), getHeight());
		matrix.mapRect(bounds);
		// Maps the view rectangle through the matrix and shifts it back when an edge comes inside
		// the view, e.g. width 100 at scale 2 with bounds 20..220 gives dx -20.
		float dx = bounds.left > 0 ? -bounds.left : (bounds.right < getWidth() ? getWidth() - bounds.right : 0);
		float dy = bounds.top > 0 ? -bounds.top : (bounds.bottom < getHeight() ? getHeight() - bounds.bottom : 0);
		matrix.postTranslate(dx, dy);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!state) {
			return super.onTouchEvent(event);
		}
		// The detector sees every event first, so isInProgress below reflects the current gesture.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				if (!scaleDetector.isInProgress() && saveScale > 1f) {
					matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
					limitTranslation();
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Resets last to the pointer that stays down and returns early, so the next move
				// does not jump by the gap between the two fingers.
				int remaining = event.getActionIndex() == 0 ? 1 : 0;
				last.set(event.getX(remaining), event.getY(remaining));
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				stopZoom();
				break;
		}
		// Records the position for the next drag delta, ACTION_DOWN included.
		last.set(event.getX(), event.getY());
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Save and restore keep the matrix from applying to anything drawn after this view.
		int saveCount = canvas.save();
		canvas.concat(matrix);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}
}
