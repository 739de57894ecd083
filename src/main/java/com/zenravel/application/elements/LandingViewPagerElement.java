/*
 * LoneViewPagerElement under another name, with no behavior of its own. The constructor forwards
 * the activity and rectangle element value unchanged.
 */
package com.zenravel.application.elements;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.elements.RectElementVo;
import com.zenravel.plugin.richui.rich_ui.lonemenu.element.LoneViewPagerElement;

public class LandingViewPagerElement extends LoneViewPagerElement {
    public LandingViewPagerElement(IMobyActivity activityUtils, RectElementVo elementVo) {
        super(activityUtils, elementVo);
    }
}
