/*
 * Label view that keeps styled text intact. A SpannableStringBuilder passed as content is set
 * directly as spannable text, while any other content goes through the parent's handling. Both
 * constructors reset the typeface to normal style after the parent constructor has run.
 */
package com.zenravel.delmazza.elements;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.elements.LabelElementVo;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.core.ui.view.element.LabelElementView;

public class SpannableLabelElementView extends LabelElementView {

    public SpannableLabelElementView(Context context) {
        super(context);

        this.setTypeface(null, Typeface.NORMAL);
    }

    public SpannableLabelElementView(IMobyActivity mobyActivity, LabelElementVo labelElementVo) {
        super(mobyActivity, labelElementVo);

        this.setTypeface(null, Typeface.NORMAL);
    }

    @Override
    public void setContent(Object content, ElementContentTypeEnum type) {
        // Only a spannable builder bypasses the parent. In that case the content type argument is
        // ignored.
        if (content instanceof SpannableStringBuilder) {

            this.setText((SpannableStringBuilder) content, TextView.BufferType.SPANNABLE);

        } else {

            super.setContent(content, type);
        }
    }
}
