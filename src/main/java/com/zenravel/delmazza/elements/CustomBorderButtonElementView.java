/*
 * Button element that takes its border color from the shared OverrideData.tintColor when it is
 * built from an element description and that color is set.
 */
package com.zenravel.delmazza.elements;

import android.content.Context;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.elements.ButtonElementVo;
import com.zenravel.client.android.mobyk.view.element.ButtonElementView;
import com.zenravel.delmazza.OverrideData;

public class CustomBorderButtonElementView extends ButtonElementView {

    /**
     * The plain Context constructor applies no override.
     */
    public CustomBorderButtonElementView(Context context) {
        super(context);
    }

    public CustomBorderButtonElementView(IMobyActivity context, ButtonElementVo elementVo) {
        super(context, elementVo);
        // Zero means no override, so fully transparent black cannot be used as a border color. The
        // color is written into the element description passed in, after the superclass
        // constructor has run.
        if(OverrideData.tintColor != 0) {
            elementVo.setBorderColor(OverrideData.tintColor);
        }
    }

}
