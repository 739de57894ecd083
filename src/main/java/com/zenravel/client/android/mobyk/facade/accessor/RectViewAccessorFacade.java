/*
 * Reports a view's position and size to plugin code. Each value is passed through
 * SizeUtils.reverseHeight with the view's context. Position comes from the layout params margins.
 * Size comes from the params, or from the view's laid-out size when the params hold no fixed
 * value. Bottom is derived from Y and height rather than read from a margin.
 */
package com.zenravel.client.android.mobyk.facade.accessor;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.plugin.context.accessor.IRectContentAccessor;

class RectViewAccessorFacade implements IRectContentAccessor {

    private final View view;
    private ViewGroup.MarginLayoutParams layoutParams;

    RectViewAccessorFacade(View view) {
        this.view = view;
        // The cast requires MarginLayoutParams; any other params type throws ClassCastException.
        // The params object is captured once, so params later replaced through setLayoutParams are
        // not seen, while changes to the same object are.
        this.layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }

    @Override
    public Float getX(){
        // Debug log of the raw left margin before conversion.
        Log.d("VIEWTAG", "XX " +layoutParams.leftMargin);
        return SizeUtils.reverseHeight(view.getContext(), layoutParams.leftMargin);
    }

    @Override
    public Float getY(){
        return SizeUtils.reverseHeight(view.getContext(), layoutParams.topMargin);
    }

    @Override
    public Float getWidth(){
        // no fixed width in the layout params: use the measured view width
        if(layoutParams.width<=0){
            // This branch covers MATCH_PARENT, WRAP_CONTENT and 0. view.getWidth() stays 0 until
            // the view has been laid out.
            return SizeUtils.reverseHeight(view.getContext(), view.getWidth());
        }
        return SizeUtils.reverseHeight(view.getContext(), layoutParams.width);
    }

    @Override
    public Float getHeight(){
        // no fixed height in the layout params: use the measured view height
        if(layoutParams.height<=0){
            // view.getHeight() is 0 before layout, so an unmeasured view reports the conversion of
            // 0.
            return SizeUtils.reverseHeight(view.getContext(), view.getHeight());
        }
        return SizeUtils.reverseHeight(view.getContext(), layoutParams.height);
    }

    @Override
    public Float getBottom(){
        // Sums two already converted values, so the height fallback applies here too. A top margin
        // converting to 10 and a height converting to 50 give 60.
        return getY()+getHeight();
    }

    @Override
    public Float getTop(){
        return SizeUtils.reverseHeight(view.getContext(), layoutParams.topMargin);
    }

    @Override
    public Float getLeft(){
        return SizeUtils.reverseHeight(view.getContext(), layoutParams.leftMargin);
    }

    @Override
    public Float getRight(){
        // Right is the right margin, not left plus width.
        return SizeUtils.reverseHeight(view.getContext(), layoutParams.rightMargin);
    }

    @Override
    public Object getData() {
        return layoutParams;
    }
}
