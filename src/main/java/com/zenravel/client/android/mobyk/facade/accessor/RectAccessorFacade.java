/*
 * Reports the position and size stored in a MarginLayoutParams to plugin code. Each margin or
 * dimension is passed through a SizeUtils reverse conversion together with a weakly held context.
 * Every call reads the params again, so later changes to the same params object show through.
 */
package com.zenravel.client.android.mobyk.facade.accessor;

import android.content.Context;
import android.view.ViewGroup;

import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.plugin.context.accessor.IRectContentAccessor;

import java.lang.ref.WeakReference;

public class RectAccessorFacade implements IRectContentAccessor {

    ViewGroup.MarginLayoutParams layoutParams;
    /**
     * Held weakly; once the context has been collected, get() returns null and that null is passed
     * straight to SizeUtils.
     */
    WeakReference<Context> contextRef;

    public RectAccessorFacade(Context context,ViewGroup.MarginLayoutParams layoutParams) {
        this.layoutParams = layoutParams;
        this.contextRef = new WeakReference<Context>(context);
    }

    @Override
    public Float getX(){
        // X and getLeft both read leftMargin; Y and getTop both read topMargin.
        return SizeUtils.reverseHeight(contextRef.get(), layoutParams.leftMargin);
    }

    @Override
    public Float getY(){
        return SizeUtils.reverseWidth(contextRef.get(), layoutParams.topMargin);
    }

    @Override
    public Float getWidth(){
        // Width and height come from the raw params fields. MATCH_PARENT (-1) and WRAP_CONTENT
        // (-2) reach SizeUtils as those negative values; this class has no fallback to the
        // measured view size.
        return SizeUtils.reverseHeight(contextRef.get(), layoutParams.width);
    }

    @Override
    public Float getHeight(){
        return SizeUtils.reverseWidth(contextRef.get(), layoutParams.height);
    }

    @Override
    public Float getBottom(){
        // Bottom is the bottom margin itself, not Y plus height as in RectViewAccessorFacade.
        return SizeUtils.reverseWidth(contextRef.get(), layoutParams.bottomMargin);
    }

    @Override
    public Float getTop(){
        return SizeUtils.reverseHeight(contextRef.get(), layoutParams.topMargin);
    }

    @Override
    public Float getLeft(){
        return SizeUtils.reverseHeight(contextRef.get(), layoutParams.leftMargin);
    }

    @Override
    public Float getRight(){
        return SizeUtils.reverseHeight(contextRef.get(), layoutParams.rightMargin);
    }

    @Override
    public Object getData() {
        return layoutParams;
    }
}
