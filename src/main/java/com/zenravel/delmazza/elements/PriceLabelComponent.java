/*
 * Price label that converts its content to a string and blanks out any text containing "???"
 * before handing it to the superclass. All other content passes through unchanged.
 */
package com.zenravel.delmazza.elements;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.elements.LabelElementVo;
import com.zenravel.client.android.mobyk.utils.ObjectConverterUtils;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.core.ui.view.element.LabelElementView;

public class PriceLabelComponent extends LabelElementView {

    public PriceLabelComponent(IMobyActivity context, LabelElementVo elementVo) {
        super(context, elementVo);
    }

    @Override
    public void setContent(Object content, ElementContentTypeEnum elementContentTypeEnum) {
        String sContent = ObjectConverterUtils.castToString(content);
        // Example: "???" and "12,50 ???" both become "". A null result from the conversion is
        // passed on as null.
        if(sContent != null && sContent.contains("???")){
            sContent = "";
        }
        super.setContent(sContent, elementContentTypeEnum);
    }
}
