/*
 * Fresco image element view that draws its image with only the top corners rounded, by replacing
 * its drawee hierarchy when it is built.
 */
package com.zenravel.application.elements;

import android.content.Context;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.elements.ImageElementVo;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.core.fresco.element.FrescoImageElementView;

public class ImageCornerTopElementView extends FrescoImageElementView {
    public ImageCornerTopElementView(Context context) {
        super(context);
    }

    public ImageCornerTopElementView(IMobyActivity iRestolibActivity, ImageElementVo imageElementVo) {
        super(iRestolibActivity, imageElementVo);
        // The radius is the scaled size SizeUtils returns for 6, and it is used for both top
        // corners.
        float px = SizeUtils.getOptimalSizeFloatValue(getContext(), 6f);

        // fromCornersRadii takes the radii in the order top-left, top-right, bottom-right,
        // bottom-left, so the two zeros keep the bottom corners square.
        RoundingParams roundingParams = RoundingParams.fromCornersRadii(px, px, 0, 0);
        GenericDraweeHierarchy hierarchy =
                new GenericDraweeHierarchyBuilder(getResources()).setRoundingParams(roundingParams).build();
        setHierarchy(hierarchy);
    }
}
