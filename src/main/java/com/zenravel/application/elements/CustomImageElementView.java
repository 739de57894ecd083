/*
 * Fresco image element view with no behavior of its own. Its one constructor passes the activity
 * and image element value straight to FrescoImageElementView.
 */
package com.zenravel.application.elements;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.elements.ImageElementVo;
import com.zenravel.core.fresco.element.FrescoImageElementView;

public class CustomImageElementView extends FrescoImageElementView {
    public CustomImageElementView(IMobyActivity iRestolibActivity, ImageElementVo imageElementVo) {
        super(iRestolibActivity, imageElementVo);
    }
}
