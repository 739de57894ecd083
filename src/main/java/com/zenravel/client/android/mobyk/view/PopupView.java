/*
 * A base popup panel with a light grey background and a blue, centred, single-line title row of
 * scaled height 45. It also has an optional scaled 35 by 35 icon at the top left and a 2-unit blue
 * rule placed right under the title. title and iconPopup are public so that callers and subclasses
 * can set the text and the image. Subclasses place their own views below the rule.
 */
package com.zenravel.client.android.mobyk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenravel.client.android.mobyk.utils.SizeUtils;

public class PopupView extends RelativeLayout {

    public TextView title;
    public ImageView iconPopup;


    public PopupView(Context context) {
       // Without the flag, no room is kept for the icon.
       this(context, false);
    }

    public PopupView(Context context, boolean showIcon) {
        super(context);

        setBackgroundColor(Color.parseColor("#F5F5F5"));
        RelativeLayout.LayoutParams defaultParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                SizeUtils.getOptimalHeight(getContext(), 45));

        if(showIcon){
            // Moves the title right by a scaled 40, which is where the icon ends: its 5 left
            // margin plus its 35 width. The title then does not cover the icon.
            defaultParams.leftMargin = SizeUtils.getOptimalWidth(getContext(), 40);
        }

        title = new TextView(getContext());
        title.setTextColor(Color.parseColor("#33B5E5"));
        title.setSingleLine(true);
        // With no unit given, the value is in scaled pixels (sp).
        title.setTextSize(24);
        title.setTypeface(Typeface.DEFAULT);
        title.setGravity(Gravity.CENTER);
        addView(title, defaultParams);

        // The icon view is added even when showIcon is false. It stays empty until a caller sets
        // an image.
        iconPopup = new ImageView(context);
        RelativeLayout.LayoutParams picParams = new RelativeLayout.LayoutParams(
                SizeUtils.getOptimalWidth(getContext(), 35),
                SizeUtils.getOptimalHeight(getContext(), 35));
        picParams.topMargin = SizeUtils.getOptimalHeight(getContext(), 5);
        picParams.leftMargin = SizeUtils.getOptimalWidth(getContext(), 5);
        addView(iconPopup, picParams);

        View lineView = new View(getContext());
        lineView.setBackgroundColor(Color.parseColor("#33B5E5"));
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                SizeUtils.getOptimalHeight(getContext(), 2));
        // A top margin equal to the title height puts the rule directly below the title row.
        lineParams.topMargin = SizeUtils.getOptimalHeight(getContext(), 45);

        addView(lineView, lineParams);
    }
}
