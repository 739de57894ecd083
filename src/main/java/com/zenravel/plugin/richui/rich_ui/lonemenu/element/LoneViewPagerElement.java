/*
 * Layout element whose only child is a ViewPager filling its whole area, with its own new
 * LonePagerAdapter attached. The pager gets the fixed id lone_pager_id, which lets
 * LoneMenuController find it with findViewById once drawing is done. drawBGSkin is overridden with
 * an empty body, so no background skin is drawn here.
 */
package com.zenravel.plugin.richui.rich_ui.lonemenu.element;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.elements.RectElementVo;
import com.zenravel.core.ui.view.element.LayoutElement;
import com.zenravel.plugin.richui.rich_ui.R;
import com.zenravel.plugin.richui.rich_ui.lonemenu.adapter.LonePagerAdapter;

public class LoneViewPagerElement<T extends ViewGroup> extends LayoutElement<T>
{
    ViewPager mLonePager;
    LonePagerAdapter mLoneAdapter;

    public LoneViewPagerElement(IMobyActivity activity, RectElementVo elementVo)
    {
        super(activity, elementVo);
        mLonePager = new ViewPager(getContext());
        mLonePager.setId(R.id.lone_pager_id);
        mLoneAdapter = new LonePagerAdapter();
        mLonePager.setAdapter(mLoneAdapter);

        // Both dimensions use MATCH_PARENT, so the pager takes up all of the element's area.
        this.addView(mLonePager, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void drawBGSkin(String localPath, float opacity)
    {
        // Ne fais rien
    }

}
