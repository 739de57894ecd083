package com.zenravel.client.android.mobyk.fix;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;

/*
 * This class is to fix drawing size when use offset on Drawable. 
 * The stroke of each shape layer from layerNum on is drawn inset by half its width.
 * 
 * XML : 
 * <?xml version="1.0" encoding="utf-8"?>
 * <layer-list xmlns:android="http://schemas.android.com/apk/res/android" >
 * 	<item>    
 * 		<shape android:shape="rectangle" >
 * 			<solid android:color="#8C8C8C" /> 
 *			<size android:width="240dp" android:height="80dp" /> 
 *			<stroke android:width="2dp" android:color="#666666" />
 *		</shape> 
 *	</item>
 * 	<item android:left="-2dp" android:top="-2dp" android:right="-2dp" android:bottom="-2dp">    
 * 		<shape android:shape="rectangle" >
 * 			<solid android:color="#C8C8C8" />    
 *			<size android:width="160dp" android:height="80dp" /> 
 *			<stroke android:width="2dp" android:color="#666666" />
 *		</shape> 
 *	</item>
 *</layer-list>
 *
 */
public class FixLayerDrawableCustomShape extends LayerDrawable {
	private int color;
	private int border;
	int layerNum;

	public FixLayerDrawableCustomShape(Drawable[] layers, int color, int border, int layerNum) {
		super(layers);
		this.color = color;
		this.border = border;
		this.layerNum = layerNum;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Layers below layerNum are drawn only by super.draw; from layerNum on, each shape layer
		// also gets its outline stroked again here.
		for (int i = layerNum; i < this.getNumberOfLayers(); i++) {
			Drawable layer = this.getDrawable(i);
			// This is an exact class match, so subclasses of ShapeDrawable are skipped.
			if (this.getDrawable(i).getClass() == ShapeDrawable.class) {
				ShapeDrawable d = (ShapeDrawable) layer;
				// This changes the layer's own paint, so the layer stays transparent in every
				// later draw, including the super.draw above.
				d.getPaint().setColor(Color.TRANSPARENT);

				// The copy keeps the stroke settings below off the layer's own paint.
				Paint paint = new Paint(d.getPaint());
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(border);
				paint.setColor(color);

				d.getShape().resize(canvas.getClipBounds().right, canvas.getClipBounds().bottom);
				Matrix matrix = new Matrix();
				// Maps the clip rect into a rect inset by half the stroke on every side, so a
				// stroke centred on the shape edge stays inside the clip. Example: clip right 200,
				// bottom 80, border 4 gives (2, 2, 198, 78).
				matrix.setRectToRect(new RectF(0, 0, canvas.getClipBounds().right, canvas.getClipBounds().bottom), new RectF(paint.getStrokeWidth() / 2, paint.getStrokeWidth() / 2, canvas.getClipBounds().right - paint.getStrokeWidth() / 2, canvas.getClipBounds().bottom - paint.getStrokeWidth() / 2), Matrix.ScaleToFit.FILL);
				// save/restore keeps this matrix from reaching the next layer.
				canvas.save();
				canvas.concat(matrix);

				d.getShape().draw(canvas, paint);
				canvas.restore();
			}
		}
	}
}
