/*
 * A popup holding a text box limited to 140 characters, with Cancel and Send buttons side by side
 * along the bottom edge. width and height are used as given in pixels for the horizontal split and
 * the bottom row. Vertical offsets inside use scaled sizes. Both buttons are public so callers can
 * attach their own click handling.
 */
package com.zenravel.client.android.mobyk.view;

import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.utils.ViewUtils;

public class TextBoxPopupView extends PopupView {

    public EditText messageBox;
    public Button send, cancel;

    public TextBoxPopupView(Context context) {
        // The default size is 290 by 290, with no icon.
        this(context, 290, 290, false);
    }


    public TextBoxPopupView(Context context, int width, int height, boolean showIcon) {
        super(context, showIcon);

        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(
                (int) (width * 0.9), height - SizeUtils.getOptimalHeight(getContext(), 105));
        messageParams.topMargin = SizeUtils.getOptimalHeight(getContext(), 60);
        messageParams.leftMargin = (int) (width * 0.05);

        messageBox = new EditText(getContext());
        // Text starts at the top left instead of being centred vertically in the tall box.
        messageBox.setGravity(Gravity.TOP | Gravity.LEFT);

        InputFilter[] FilterArray = new InputFilter[1];
        // The LengthFilter blocks any input past 140 characters, pasted text included.
        FilterArray[0] = new InputFilter.LengthFilter(140);
        messageBox.setFilters(FilterArray);
        addView(messageBox, messageParams);

        int buttonHeight = SizeUtils.getOptimalHeight(getContext(), 45);
        //add cancel button
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(width / 2, buttonHeight);
        // Placing the top margin at height minus button height pins the row to the bottom edge of
        // the popup.
        cancelParams.topMargin = height - buttonHeight;
        cancel = ViewUtils.getGrayButton(getContext());
        cancel.setText("Cancel");
        addView(cancel, cancelParams);

        //add send button
        RelativeLayout.LayoutParams sendParams = new RelativeLayout.LayoutParams(width / 2, buttonHeight);
        sendParams.topMargin = height - buttonHeight;
        // The Send button starts at half the width, so with a width of 290 each button is 145 wide
        // and Send fills the right half.
        sendParams.leftMargin = width / 2;
        send = ViewUtils.getGrayButton(getContext());
        send.setText("Send");
        addView(send, sendParams);
    }


}
