/*
 * Builds view backgrounds and widgets. A BGShadeVo becomes a rectangular PaintDrawable whose
 * ShaderFactory rebuilds a linear gradient from the shade's angle each time the drawable is
 * resized. getGrayButton assembles a state-list background with pressed and not-selected layers.
 * moveToBack reorders a view within its parent.
 */
package com.zenravel.client.android.mobyk.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenravel.client.android.mobyk.fix.FixLayerDrawableCustomShape;
import com.zenravel.client.android.mobyk.object.BGShadeVo;

public class ViewUtils {
    public static ShapeDrawable.ShaderFactory getShaderGradient(final BGShadeVo shade){
        return new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // The gradient runs from the top-left corner along the shade's angle in degrees,
                // scaled to the bounds. On 200x100, 0° ends at (200,0), a horizontal sweep, and
                // 90° ends near (0,100), a vertical one. CLAMP extends the end colours past the
                // endpoints.
                float lastY = (float)(Math.sin((double)shade.getOrientation() * Math.PI/180d) * height);
                float lastX = (float)(Math.cos((double)shade.getOrientation() * Math.PI/180d) * width);
                Shader shader = new LinearGradient(0, 0, lastX, lastY,shade.getColors(),shade.getLocations(), Shader.TileMode.CLAMP);
                Matrix localMatrix = new Matrix();
                localMatrix.setRotate(shade.getOrientation());
                return shader;
            }
        };
    }

    public static PaintDrawable getGradient(BGShadeVo shade){
        PaintDrawable d = new PaintDrawable();
        d.setShape(new RectShape());
        d.setShaderFactory( ViewUtils.getShaderGradient(shade) );
        return d;
    }


    public static void addGradientToView(View v,BGShadeVo shade){
        CompatibilityUtils.setDrawable(v, getGradient(shade));

    }

    public static class State extends StateListDrawable {
        @Override
        protected boolean onStateChange(int[] states) {
            return super.onStateChange(states);
        }
    }

    /**
     * Pressed shows the border shape with a translucent blue layer on top. Not-selected shows the
     * border shape alone. The border is one design pixel scaled to the screen.
     */
    public static Button getGrayButton(Context ctx,int borderColor){
        State labelButton = new State();
        float[] outR=  { 0 ,0 ,0 ,0 ,0 ,0 ,0 ,0};
        float[] inRadius=  { 0 ,0 ,0 ,0 ,0 ,0 ,0 ,0};
        // All-zero outer radii and a zero inset give a plain square-cornered rectangle.
        RoundRectShape outRect = new RoundRectShape( outR , new RectF(0f,0f,0f,0f), inRadius);
        ShapeDrawable sd2 = new ShapeDrawable(outRect) ;
        sd2.getPaint().setColor(Color.parseColor("#33b5e5"));
        // setAlpha must follow setColor, because setColor also sets the paint's alpha from the
        // colour, which is opaque here.
        sd2.getPaint().setAlpha(200);

        Button b = new Button(ctx);
        b.setEnabled(true);
        b.setFocusableInTouchMode(false);
        b.setFocusable(false);
        CustomShapeDrawable uncheckedShapeDrawable
                = new CustomShapeDrawable(outRect, Color.GRAY, SizeUtils.getOptimalWidth(ctx,1));
        Drawable[] uncheckedLayerList = {uncheckedShapeDrawable};

        Drawable[] checkedLayerList = {uncheckedShapeDrawable,sd2};
        // A StateListDrawable uses the first entry whose states match, so the pressed entry must
        // stay ahead of the "not selected" (-state_selected) entry to show while pressed.
        labelButton.addState(new int[]{android.R.attr.state_pressed}, new FixLayerDrawableCustomShape(checkedLayerList,borderColor,SizeUtils.getOptimalWidth(ctx,1),0));
        labelButton.addState(new int[]{-android.R.attr.state_selected }, new FixLayerDrawableCustomShape(uncheckedLayerList,borderColor,SizeUtils.getOptimalWidth(ctx,1),0));
        CompatibilityUtils.setDrawable(b,labelButton);
        return b;
    }
    public static Button getGrayButton(Context ctx){
        return getGrayButton(ctx,Color.GRAY);
    }

    public static void moveToBack(View v){
        // The view is removed before re-adding, because addView rejects a child that already has a
        // parent. Index 0 draws it first, behind its siblings. An unattached view is left
        // untouched.
        ViewGroup parent = ((ViewGroup) v.getParent());
        if(parent!=null) {
            parent.removeView(v);
            parent.addView(v, 0);
        }
    }
}
