/*
 * Child element view whose default background is a shadow drawable, and whose element height is
 * enlarged when the view is built.
 */
package com.zenravel.application.elements;

import android.view.ViewGroup;

import com.zenravel.application.R;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.elements.ChildElementVo;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.core.ui.view.element.ChildElementView;

public class ChildBGStretch<T extends ViewGroup> extends ChildElementView<T> {
    public ChildBGStretch( IMobyActivity iRestolibActivity, ChildElementVo elementVo) {
        super(iRestolibActivity, elementVo);
        // Adds SizeUtils.getOptimalHeight for 3 to the height stored in the passed ChildElementVo.
        // Because the value object itself is changed, building another view from the same object
        // adds the amount again.
        elementVo.setHeight(elementVo.getHeight() + SizeUtils.getOptimalHeight(iRestolibActivity.getContext(), 3));
    }

    @Override
    public void drawDefaultBg() {
        setBackgroundResource(R.drawable.restocard_shadowcube_z_4x);
    }
}
