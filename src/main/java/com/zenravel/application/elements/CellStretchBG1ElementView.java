/*
 * Rect element view whose default background is a fixed shadow drawable in place of the base
 * RectElementView's default. The three constructors only pass their arguments to the matching
 * parent constructors.
 */
package com.zenravel.application.elements;

import android.content.Context;

import com.zenravel.application.R;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.elements.RectElementVo;
import com.zenravel.client.android.mobyk.object.elements.form.AbstractAccessoryRowFormElementVo;
import com.zenravel.core.ui.view.element.RectElementView;

public class CellStretchBG1ElementView extends RectElementView {
    public CellStretchBG1ElementView(Context context) {
        super(context);
    }

    public CellStretchBG1ElementView(IMobyActivity iRestolibActivity, RectElementVo rectElementVo) {
        super(iRestolibActivity, rectElementVo);
    }

    public CellStretchBG1ElementView(IMobyActivity iRestolibActivity, AbstractAccessoryRowFormElementVo accessoryRowFormElementVo) {
        super(iRestolibActivity, accessoryRowFormElementVo);
    }

    @Override
    public void drawDefaultBg() {
        setBackgroundResource(R.drawable.shadows_4x);
    }
}
