/*
 * Shows a fixed French notice, with two phrases in bold, saying that changing the restaurant
 * address changes the cart. setContent ignores both of its arguments and rebuilds the whole text
 * on each call, replacing whatever content was passed in.
 */
package com.zenravel.delmazza.elements;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.elements.LabelElementVo;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.core.ui.view.element.LabelElementView;

public class ChangeRestaurantInfoLabel extends LabelElementView{

    public ChangeRestaurantInfoLabel(IMobyActivity context, LabelElementVo elementVo) {
        super(context, elementVo);
    }

    @Override
    public void setContent(Object o, ElementContentTypeEnum elementContentTypeEnum) {
        final SpannableStringBuilder sb = new SpannableStringBuilder();

        final String firstPart = "En changeant d\u2019";
        sb.append(firstPart);

        final String formBoldPart = "adresse de restaurant";
        final SpannableString boldStr = new SpannableString(formBoldPart);
        final StyleSpan bss = new StyleSpan(Typeface.BOLD); // Span to make text bold
        // The span covers the whole bold piece and is set before appending; append moves its
        // offsets into place inside the builder.
        boldStr.setSpan(bss, 0, formBoldPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(boldStr);

        final String secondPart = ", votre ";
        sb.append(secondPart);

        final String fromBoldPart = "panier va changer";
        final SpannableString boldStr1 = new SpannableString(fromBoldPart);
        final StyleSpan bss1 = new StyleSpan(Typeface.BOLD); // Span to make text bold
        // INCLUSIVE_EXCLUSIVE differs from the flag above only for text inserted at the span's
        // start. Nothing is inserted afterwards, so both phrases render the same.
        boldStr1.setSpan(bss1, 0, fromBoldPart.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(boldStr1);

        final String thirdPart = " et certains produits peuvent ne plus être disponibles.";
        sb.append(thirdPart);

        // SPANNABLE keeps the bold spans in the displayed text.
        setText(sb, TextView.BufferType.SPANNABLE);
    }
}
