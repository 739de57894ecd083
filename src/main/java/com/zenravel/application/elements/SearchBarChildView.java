/*
 * Rect element view whose default background is a fixed search-bar shadow drawable. Its
 * constructors only forward their arguments to the matching RectElementView constructors.
 */
package com.zenravel.application.elements;

import android.content.Context;

import com.zenravel.application.R;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.elements.RectElementVo;
import com.zenravel.client.android.mobyk.object.elements.form.AbstractAccessoryRowFormElementVo;
import com.zenravel.core.ui.view.element.RectElementView;

public class SearchBarChildView extends RectElementView {
    public SearchBarChildView(Context context) {
        super(context);
    }

    public SearchBarChildView(IMobyActivity iRestolibActivity, RectElementVo rectElementVo) {
        super(iRestolibActivity, rectElementVo);
    }

    public SearchBarChildView(IMobyActivity iRestolibActivity, AbstractAccessoryRowFormElementVo accessoryRowFormElementVo) {
        super(iRestolibActivity, accessoryRowFormElementVo);
    }
    @Override
    public void drawDefaultBg() {
        setBackgroundResource(R.drawable.shadow_search_fit_331x44_4x);
    }
}
