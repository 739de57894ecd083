/*
 * Child element view that cannot be clicked or focused. Both flags are cleared after the parent
 * constructor runs, so they override whatever the parent set.
 */
package com.zenravel.application.elements;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.elements.ChildElementVo;
import com.zenravel.core.ui.view.element.ChildElementView;

public class DisabledUserInteractionChildElement extends ChildElementView {
    public DisabledUserInteractionChildElement(IMobyActivity iRestolibActivity, ChildElementVo elementVo) {
        super(iRestolibActivity, elementVo);
        setClickable(false);
        setFocusable(false);

    }
}
