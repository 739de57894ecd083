/*
 * Rect element view that, after drawing, places a large indeterminate ProgressBar in its parent
 * RelativeLayout, tints the bar with the element's background color and makes its own background
 * transparent. setVisibility mirrors onto the bar and remembers the value, so a bar created later
 * starts in the same state.
 */
package com.zenravel.application.elements;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.graphics.drawable.DrawableCompat;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.elements.RectElementVo;
import com.zenravel.client.android.mobyk.object.elements.form.AbstractAccessoryRowFormElementVo;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.core.ui.view.element.RectElementView;

public class LoaderElementView extends RectElementView {
    public ProgressBar mProgressBar;
    private int mCurrentVisibility = View.VISIBLE;
    public LoaderElementView(Context context) {
        super(context);
    }

    public LoaderElementView(IMobyActivity iRestolibActivity, RectElementVo rectElementVo) {
        super(iRestolibActivity, rectElementVo);
    }

    public LoaderElementView(IMobyActivity iRestolibActivity, AbstractAccessoryRowFormElementVo accessoryRowFormElementVo) {
        super(iRestolibActivity, accessoryRowFormElementVo);
        // Only the accessory-row constructor starts the view invisible; the other constructors
        // leave it visible.
        setVisibility(View.INVISIBLE);
    }



    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        mCurrentVisibility = visibility;

        if(mProgressBar!=null){
            mProgressBar.setVisibility(mCurrentVisibility);
        }
    }

    private void initProgressBar(){
        ViewParent parent = getParent();
            if(parent instanceof RelativeLayout){
                mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);
                mProgressBar.setIndeterminate(true);
                mProgressBar.setVisibility(mCurrentVisibility);
                // Before Lollipop the indeterminate drawable is wrapped with DrawableCompat so a
                // tint can be applied. From Lollipop on, a SRC_IN color filter paints it in the
                // element's background color.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    Drawable drawable = DrawableCompat.wrap(mProgressBar.getIndeterminateDrawable());
                    DrawableCompat.setTint(drawable, elementVo.getBackgroundColor());
                    mProgressBar.setIndeterminateDrawable(DrawableCompat.unwrap(drawable));
                } else {
                    mProgressBar.getIndeterminateDrawable().setColorFilter(elementVo.getBackgroundColor(), PorterDuff.Mode.SRC_IN);
                }
                ViewGroup.LayoutParams layoutParams = getLayoutParams();


                // CENTER_IN_PARENT is added to this view's own layout params, and the same params
                // object is given to the bar, so both share size and centering. The bar is added
                // only when the params are RelativeLayout params.
                if(layoutParams instanceof RelativeLayout.LayoutParams){
                    ((RelativeLayout.LayoutParams) layoutParams ).addRule(RelativeLayout.CENTER_IN_PARENT );

                    mProgressBar.setPadding(0, SizeUtils.getOptimalHeight(getContext(), 10), 0, 0);
                    ((RelativeLayout) parent).addView(mProgressBar, layoutParams);
                }
                // Runs whenever the parent is a RelativeLayout, even if the bar was not added.
                setBackgroundColor(Color.TRANSPARENT);
            }

    }

    @Override
    public void drawElement() {
        // initProgressBar reads getParent and getLayoutParams, so it only creates a bar once the
        // view sits in a RelativeLayout.
        super.drawElement();
        initProgressBar();
    }
}
