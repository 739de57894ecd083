/*
 * Footer navigation button built on ButtonElementView. getButtonStates adds a selected-state
 * background to the inherited states. setSelected retints the icon in the slot chosen by its
 * alignment and switches the title between the selected and normal fonts of its
 * FooterNavElementVo.
 */
package com.zenravel.client.android.mobyk.view.element;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.fix.FixLayerDrawableCustomShape;
import com.zenravel.client.android.mobyk.object.elements.ButtonElementVo;
import com.zenravel.client.android.mobyk.object.elements.FooterNavElementVo;
import com.zenravel.client.android.mobyk.utils.ElementUtils;
import com.zenravel.client.android.mobyk.utils.SizeUtils;

public class FooterButtonElementView extends ButtonElementView {

    public FooterButtonElementView(Context context) {
        super(context);

        // This constructor always throws UnsupportedOperationException after the super call; only
        // the activity-and-element constructor is usable.
        throw new UnsupportedOperationException();
    }

    public FooterButtonElementView(IMobyActivity mobyActivity, FooterNavElementVo element) {
        super(mobyActivity, element);
    }

    protected FooterNavElementVo getFooterNavElementVo() {
        return (FooterNavElementVo) elementVo;
    }


    @Override
    protected State getButtonStates(Drawable[] bgColorDrawables, Drawable[] bgSkinDrawables) {
        State iconsStates = super.getButtonStates(bgColorDrawables, bgSkinDrawables);

        // Selected background: the element's selected background layers, with width and height
        // scaled through getOptimalWidth, drawn with the element's border color and scaled border
        // width.
        FixLayerDrawableCustomShape selectors = new FixLayerDrawableCustomShape(ElementUtils.getBackgroundSelectedDrawableArrayElement(getMobyContext(), getFooterNavElementVo(), SizeUtils.getOptimalWidth(getContext(), elementVo.getWidth()), SizeUtils.getOptimalWidth(getContext(), elementVo.getHeight())), elementVo.getBorderColor(), SizeUtils.getOptimalWidth(getContext(), elementVo.getBorderWidth()), 1);

        iconsStates.addState(new int[]{android.R.attr.state_selected}, selectors);

        return iconsStates;
    }


    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        //force icon change
        if (getFooterNavElementVo().iconIsEnabled()) {
            // Picks the compound drawable slot, ordered left, top, right, bottom. With a title,
            // iconAlign 1 gives 0 (left), 2 gives 2 (right), and 3 or any other value gives 1
            // (top). With no title the slot is always 1 (top).
            final int index;
            if (((ButtonElementVo) elementVo).titleIsEnabled()) {
                int tmp_index = 1;
                if (elementVo.getIconAlign() == 1) {
                    tmp_index = 0;
                }
                if (elementVo.getIconAlign() == 3) {
                    tmp_index = 1;
                }
                if (elementVo.getIconAlign() == 2) {
                    tmp_index = 2;
                }
                index = tmp_index;
            } else {
                index = 1;
            }

            // A null filter clears any tint, so a state without its own tint color shows the icon
            // untinted. For example, deselecting with no normal tint set removes the selected
            // tint.
            PorterDuffColorFilter bcf = null;
            if (selected) {
                if (getFooterNavElementVo().hasSelectedIconTintColor()) {
                    bcf = new PorterDuffColorFilter(getFooterNavElementVo().getIconSelectedTintColor(), PorterDuff.Mode.SRC_IN);
                }
            } else {
                if (getFooterNavElementVo().hasIconTintColor()) {
                    bcf = new PorterDuffColorFilter(getFooterNavElementVo().getIconTintColor(), PorterDuff.Mode.SRC_IN);
                }
            }

            // Nothing is tinted when that slot holds no drawable.
            if (getCompoundDrawables()[index] != null)
                getCompoundDrawables()[index].setColorFilter(bcf);
        }

        // update font
        if (((ButtonElementVo) elementVo).titleIsEnabled()) {
            // The title font follows selection: the SELECTED font of the VALUE content when
            // selected, NORMAL otherwise.
            if (selected)
                setNormalFont(getElementVo().getFont(ElementContentTypeEnum.VALUE, ElementStateTypeEnum.SELECTED));
            else
                setNormalFont(getElementVo().getFont(ElementContentTypeEnum.VALUE, ElementStateTypeEnum.NORMAL));
        }

    }
}
