/*
 * Rect element view that always stays hidden. Each of the three constructors and both skin drawing
 * overrides set visibility to GONE, so the view takes no layout space even after a background is
 * drawn.
 */
package com.zenravel.delmazza.elements;

import android.content.Context;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.elements.RectElementVo;
import com.zenravel.client.android.mobyk.object.elements.form.AbstractAccessoryRowFormElementVo;
import com.zenravel.core.ui.view.element.RectElementView;

public class CustomRectElementView extends RectElementView {

    public CustomRectElementView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public CustomRectElementView(IMobyActivity context, RectElementVo rectElementVo) {
        super(context, rectElementVo);
        setVisibility(GONE);
    }

    public CustomRectElementView(IMobyActivity context, AbstractAccessoryRowFormElementVo accessoryUI) {
        super(context, accessoryUI);
        setVisibility(GONE);
    }

    @Override
    public void drawBGSkin(String sBGSkin, float alpha) {
        // Visibility is set after the superclass draw, so the view ends up GONE whatever that draw
        // did.
        super.drawBGSkin(sBGSkin, alpha);
        setVisibility(GONE);
    }

    @Override
    public void drawBGSkinId(Integer skinId, float alpha) {
        // Set after the superclass call for the same reason as in drawBGSkin.
        super.drawBGSkinId(skinId, alpha);
        setVisibility(GONE);
    }
}
