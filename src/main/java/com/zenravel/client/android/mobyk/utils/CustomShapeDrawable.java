/*
 * Draws a Shape as an outline only, using a stroke paint derived from the drawable's own paint and
 * shrunk to fit inside the clip bounds so the stroke is not clipped at the edges.
 */
package com.zenravel.client.android.mobyk.utils;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

/**
 * Helper class used to programmatically draw shapes
 * and effects on views.
 */
public class CustomShapeDrawable extends ShapeDrawable {

    private final Paint strokepaint;
    /**
     * Set on each draw and never reset here. The type field is not read in this class.
     */
    public boolean      isDraw;
    public String       type;

    public CustomShapeDrawable(Shape s, int strokeColor, int strokeWidth) {
        super(s);
        // Copies the drawable's paint as it is at construction, so later changes to getPaint() do
        // not reach the stroke.
        this.strokepaint = new Paint(getPaint());
        this.strokepaint.setStyle(Paint.Style.STROKE);
        this.strokepaint.setStrokeWidth(strokeWidth);
        this.strokepaint.setColor(strokeColor);
    }

    @Override
    protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
        isDraw = true;

        shape.resize(canvas.getClipBounds().right, canvas.getClipBounds().bottom);

        Matrix m = new Matrix();
        // Maps the full clip area onto a rectangle inset by half the stroke width. For a 100x50
        // clip and a stroke width of 4, the target is 2,2 to 98,48, so a stroke centred on the
        // outline stays inside.
        m.setRectToRect(
                new RectF(0, 0, canvas.getClipBounds().right, canvas.getClipBounds().bottom),
                new RectF(strokepaint.getStrokeWidth() / 2, strokepaint.getStrokeWidth() / 2,
                        canvas.getClipBounds().right - strokepaint.getStrokeWidth() / 2,
                        canvas.getClipBounds().bottom - strokepaint.getStrokeWidth() / 2), Matrix.ScaleToFit.FILL);
        canvas.concat(m);
        // Only the stroke paint is used and the paint argument is ignored, so no fill is drawn.
        shape.draw(canvas, strokepaint);
    }

}
