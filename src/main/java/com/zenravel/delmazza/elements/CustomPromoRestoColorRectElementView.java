/*
 * Rect element view whose background skin is recolored with the shared
 * OverrideData.promoRestoTintColor. drawDefaultBg and drawBGSkin both load the skin drawable, wrap
 * it, tint it only when that color is non-zero, and set it as the background in place of the
 * superclass drawing.
 */
package com.zenravel.delmazza.elements;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.elements.RectElementVo;
import com.zenravel.client.android.mobyk.object.elements.form.AbstractAccessoryRowFormElementVo;
import com.zenravel.client.android.mobyk.utils.MediaUtils;
import com.zenravel.core.ui.view.element.RectElementView;
import com.zenravel.delmazza.OverrideData;

public class CustomPromoRestoColorRectElementView extends RectElementView {

    public CustomPromoRestoColorRectElementView(Context context) {
        super(context);
    }

    public CustomPromoRestoColorRectElementView(IMobyActivity context, RectElementVo rectElementVo) {
        super(context, rectElementVo);
    }

    public CustomPromoRestoColorRectElementView(IMobyActivity context, AbstractAccessoryRowFormElementVo accessoryUI) {
        super(context, accessoryUI);
    }

    @Override
    public void drawDefaultBg() {
        Drawable unwrappedDrawable = MediaUtils.getSkinDrawable(getMobyContext(), getElementVo().getSkinId());
        // DrawableCompat.wrap gives a drawable on which setTint also works on older platform
        // versions.
        Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
        // Zero means no override, so the skin keeps its own colors.
        if (OverrideData.promoRestoTintColor != 0) {
            DrawableCompat.setTint(wrappedDrawable, OverrideData.promoRestoTintColor);
        }
        setBackground(wrappedDrawable);
    }

    @Override
    public void drawBGSkin(String sBGSkin, float alpha) {
        // Same steps as drawDefaultBg, but for a skin given by name instead of the element's skin
        // id.
        Drawable unwrappedDrawable = MediaUtils.getSkinDrawable(getMobyContext(), sBGSkin);
        Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
        if (OverrideData.promoRestoTintColor != 0) {
            DrawableCompat.setTint(wrappedDrawable, OverrideData.promoRestoTintColor);
        }
        setBackground(wrappedDrawable);
    }
}
