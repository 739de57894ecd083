/*
 * Label element view that never stays invisible while still keeping its space. A request for
 * INVISIBLE is turned into GONE, so the label also gives up its layout space.
 */
package com.zenravel.application.elements;

import android.content.Context;
import android.view.View;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.elements.LabelElementVo;
import com.zenravel.core.ui.view.element.LabelElementView;

public class SimpleLabelCustom extends LabelElementView {
    public SimpleLabelCustom(Context context) {
        super(context);
    }
    public SimpleLabelCustom(IMobyActivity iRestolibActivity, LabelElementVo labelElementVo) {
        super(iRestolibActivity, labelElementVo);
    }


    @Override
    public void setVisibility(int visibility) {
        // VISIBLE and GONE pass through unchanged.
        if(visibility==View.INVISIBLE){
            visibility=View.GONE;
        }
        super.setVisibility(visibility);
    }
}
