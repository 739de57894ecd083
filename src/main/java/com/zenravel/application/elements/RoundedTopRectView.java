/*
 * Rect element view that, after its base drawing, installs an outline provider and clips the view
 * to that outline.
 */
package com.zenravel.application.elements;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.elements.RectElementVo;
import com.zenravel.client.android.mobyk.object.elements.form.AbstractAccessoryRowFormElementVo;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.core.ui.view.element.RectElementView;

public class RoundedTopRectView extends RectElementView {
    public RoundedTopRectView(Context context) {
        super(context);
    }

    public RoundedTopRectView(IMobyActivity iRestolibActivity, RectElementVo rectElementVo) {
        super(iRestolibActivity, rectElementVo);
    }

    public RoundedTopRectView(IMobyActivity iRestolibActivity, AbstractAccessoryRowFormElementVo accessoryRowFormElementVo) {
        super(iRestolibActivity, accessoryRowFormElementVo);
    }


    @Override
    public void drawElement() {
        super.drawElement();
        // Outline extends past the bottom edge so only the top corners appear rounded
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius is SizeUtils.getOptimalHeight for 4 and is recomputed each time the
                // outline is requested.
                int top = SizeUtils.getOptimalHeight(RoundedTopRectView.this.getContext(), 4);
                // The extra 8 is raw pixels and is not scaled. When the radius exceeds 8, for
                // example 12, part of the bottom curve falls inside the view and shows.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + 8, top);
            }
        });
        // Without clipping, the outline shapes only the shadow. Clipping makes the content and
        // background follow the rounded shape.
        setClipToOutline(true);
    }
}
