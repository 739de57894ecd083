/*
 * Builds a scrollable Material TabLayout inside the controller's base view and adds one tab per
 * Menu in the controller's data. Each tab shows a custom view drawn from the module's element
 * layout. draw() reads the tab fonts and the indicator colour and height from module elements
 * found by tag, then creates mTabLayout. dataIsRefresh() dereferences mTabLayout, so draw() has to
 * have succeeded before it runs. When the layout is not bound to a ViewPager, selecting a tab
 * dispatches an OnTabSelectedEvent carrying the Menu at that position.
 */
package com.zenravel.plugin.richui.rich_ui.lonemenu.module;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.enums.ContentSource;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.elements.FontVo;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementStateTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.module.BaseChildController;
import com.zenravel.plugin.richui.rich_ui.R;
import com.zenravel.plugin.richui.rich_ui.base.event.OnTabSelectedEvent;
import com.zenravel.plugin.richui.rich_ui.entity.Menu;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoneTabLayoutController<T extends ViewGroup> extends BaseChildController<T, Menu> {

    /**
     * Tags looked up among the module's elements: the unselected-font element also receives the
     * tab title, and the bar element supplies the indicator colour and height. NOTADJUST_WIDTH is
     * checked among the module's own tags and keeps the title element's configured width.
     */
    private static final String TAG_TABLAYOUT_FONT_SELECTED = "TABLAYOUT_FONT_SELECTED";
    private static final String TAG_TABLAYOUT_FONT_UNSELECTED = "TABLAYOUT_FONT_UNSELECTED";
    private static final String TAG_TABLAYOUT_BAR = "TABLAYOUT_BAR";
    private static final String TAG_TABLAYOUT_NOTADJUST_WIDTH = "TAG_TABLAYOUT_NOTADJUST_WIDTH";


    /**
     * Stays null until draw() succeeds.
     */
    private TabLayout mTabLayout;


    /**
     * Pairs a menu with its own custom view, created from the given controller's view manager.
     * updateMenu pushes the menu into that view as dynamic content. The controller is held through
     * a WeakReference, so this object does not keep it alive.
     */
    private class TabLayoutMediator<U extends ViewGroup> {

        WeakReference<MobyController<U>> mRef;
        Menu mMenu;
        U mCustomView;

        TabLayoutMediator(Menu menu, MobyController<U> ctrl) {
            mRef = new WeakReference<MobyController<U>>(ctrl);
            mCustomView = ctrl.getViewManager().newInstance(getContext());
        }

        U getCustomView() {
            return mCustomView;
        }

        public Menu getMenu() {
            return mMenu;
        }

        void updateMenu(Menu menu) {
            mMenu = menu;
            mRef.get().updateContentOfView(mCustomView, menu, ContentSource.DYNAMIC);
        }


    }

    /**
     * Grows by one entry for each tab that dataIsRefresh creates, so its size is the number of
     * menus already turned into tabs.
     */
    private List<TabLayoutMediator> mTabMediators = new ArrayList<TabLayoutMediator>();

    public LoneTabLayoutController(IMobyActivity activity, ListModuleVo listModuleVo, PageLayoutManager<T> layoutManager) {
        super(activity, listModuleVo, layoutManager, Menu.class);

    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    /**
     * Draws this controller's element layout into a fresh view, copies the tab text into the first
     * element tagged with the unselected font, and installs the view as the tab's custom view.
     */
    private void insertCustomView(TabLayout.Tab tab) {

        T customLayout = getViewManager().newInstance(getContext());
        drawElementsInGroupView(customLayout);

        customLayout.setClipChildren(false);
        customLayout.setClipToPadding(false);
        List<ElementViewInterface> ttl = findViewWithTag(customLayout, TAG_TABLAYOUT_FONT_UNSELECTED);
        if (ttl.size() > 0) {
            ElementViewInterface tv = ttl.get(0);
            tv.setContent(tab.getText(), ElementContentTypeEnum.LABEL);

            // Width adaptation is on unless the module carries the NOTADJUST tag. With the tag
            // absent, the title element's width becomes WRAP_CONTENT, so the tab sizes itself to
            // its text.
            boolean mustAdaptWidth = !getModule().getTags().contains(TAG_TABLAYOUT_NOTADJUST_WIDTH);
            if (mustAdaptWidth) {
                View tlV = (View) tv;
                ViewGroup.LayoutParams tlVl = tlV.getLayoutParams();
                tlVl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tlV.setLayoutParams(tlVl);
            }
        }

        tab.setCustomView(customLayout);

        // After setCustomView, the layout's parent is the tab's own view, which sits in the tab
        // strip's LinearLayout, hence the cast. Its margins and padding are cleared so the custom
        // layout fills the tab.
        LinearLayout.LayoutParams paramsParent = ((LinearLayout.LayoutParams) ((View) customLayout.getParent()).getLayoutParams());
        paramsParent.setMargins(0, 0, 0, 0);
        ((View) customLayout.getParent()).setLayoutParams(paramsParent);
        ((View) customLayout.getParent()).setPadding(0, 0, 0, 0);
    }


    public CustomTabLayout generateTabLayout(FontVo fontUnselected, FontVo fontselected) {
        return new CustomTabLayout(getContext(), fontUnselected, fontselected);
    }

    /**
     * TabLayout that swaps fonts between the selected and unselected styles and attaches a custom
     * view to every tab added through addTab.
     */
    public class CustomTabLayout extends TabLayout {

        private final FontVo mNormalFont;
        private final FontVo mSelectFont;
        /**
         * Set by setupWithViewPager. While it is false, tab selection is reported through an event
         * instead.
         */
        private boolean mHasViewPager = false;

        public CustomTabLayout(Context context, FontVo fontUnselected, FontVo fontSelected) {
            super(context, null, R.style.LoneTabLayout);
            mNormalFont = fontUnselected;
            mSelectFont = fontSelected;
            addOnTabSelectedListener(new OnTabSelectedListener() {

                @Override
                public void onTabSelected(Tab tab) {
                    integrateFontOnTab(tab, mSelectFont);

                    // Bounds check on the data list: with 3 menus, a tab at position 3 dispatches
                    // nothing.
                    if (!mHasViewPager && getData().size() > tab.getPosition()) {
                        //on n'utilise PAS le tablayout avec un viewpager donc l'event onTabSelected doit retourner une action sous forme de event.
                        OnTabSelectedEvent lEvent = new OnTabSelectedEvent(getMobyContext());
                        lEvent.setMenu(getData().get(tab.getPosition()));
                        lEvent.dispatch();
                    }
                }

                @Override
                public void onTabUnselected(Tab tab) {
                    integrateFontOnTab(tab, mNormalFont);
                }

                @Override
                public void onTabReselected(Tab tab) {
                }
            });

        }

        @Override
        public void setupWithViewPager(@Nullable ViewPager viewPager) {
            // Passing null marks the layout as unbound, which turns event dispatch back on.
            mHasViewPager = viewPager != null;
            super.setupWithViewPager(viewPager);
        }

        /**
         * Applies the font only to direct TextView children of the tab's custom view. Nested text
         * views are skipped, and a null font or a missing custom view leaves the tab unchanged.
         */
        private void integrateFontOnTab(Tab tab, FontVo font) {
            if (font != null) {
                ViewGroup lLayout = (ViewGroup) tab.getCustomView();
                if (lLayout != null) {
                    int nbView = lLayout.getChildCount();
                    for (int i = 0; i < nbView; i++) {
                        View lV = lLayout.getChildAt(i);
                        if (lV instanceof TextView) {
                            TextView lT = (TextView) lV;
                            font.integrateFontOnTextView(lT);
                        }
                    }
                }
            }
        }

        @Override
        public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
            // super.addTab runs first so the tab's parent view exists before insertCustomView
            // reads it.
            super.addTab(tab, position, setSelected);
            insertCustomView(tab);
        }
    }

    @Override
    public boolean draw() {
        // The tab layout is built only when the base draw succeeds.
        boolean toReturn = super.draw();
        if (toReturn) {

            //Get font selected, unselected
            FontVo lFontUnselected = null;
            // Takes the font of the first matching element for VALUE content in the NORMAL state.
            // If no element matches, the font stays null and integrateFontOnTab does nothing for
            // that state.
            List<ElementVo> font = getModule().getElementByTag(TAG_TABLAYOUT_FONT_UNSELECTED);
            if (font.size() > 0) {
                ElementVo lFont = font.get(0);
                lFontUnselected = lFont.getFont(ElementContentTypeEnum.VALUE, ElementStateTypeEnum.NORMAL);
            }

            FontVo lFontSelected = null;
            List<ElementVo> fontSelected = getModule().getElementByTag(TAG_TABLAYOUT_FONT_SELECTED);
            if (fontSelected.size() > 0) {
                ElementVo lFont = fontSelected.get(0);
                lFontSelected = lFont.getFont(ElementContentTypeEnum.VALUE, ElementStateTypeEnum.NORMAL);
            }

            //Get bar color
            int selectbarColor = Color.WHITE;
            // Without a bar element, the indicator is white and its height is SizeUtils'
            // conversion of 1.
            int selectbarHeight = SizeUtils.getOptimalHeight(getContext(), 1);
            List<ElementVo> selectBar = getModule().getElementByTag(TAG_TABLAYOUT_BAR);
            if (selectBar.size() > 0) {
                ElementVo lEleBar = selectBar.get(0);
                selectbarColor = lEleBar.getBackgroundColor();
                selectbarHeight = SizeUtils.getOptimalHeight(getContext(), lEleBar.getHeight());//TODO: attention convertion en px ?????? car tous utilise le utils ...
            }

            //initialize
            mTabLayout = generateTabLayout(lFontUnselected, lFontSelected);
            mTabLayout.setId(R.id.lone_tablayout_id);
            mTabLayout.setSelectedTabIndicatorColor(selectbarColor);
            mTabLayout.setSelectedTabIndicatorHeight(selectbarHeight);
            mTabLayout.setPadding(0, 0, 0, 0);
            // Scrollable mode lets tabs keep their own width instead of being squeezed to share
            // the layout's width.
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

            RelativeLayout.LayoutParams props = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getBaseView().addView(mTabLayout, props);

        }
        return toReturn;
    }

    @Override
    public void dataIsRefresh() {

        // Only appends tabs for menus past the number already mediated. For example, with 2
        // mediators and 4 menus, tabs are added for indices 2 and 3. Existing tabs are neither
        // retitled nor removed.
        Iterator<Menu> itr = getData().iterator();
        int i = 0;
        Menu tm;
        while (itr.hasNext()) {
            tm = itr.next();
            if (mTabMediators.size() <= i) {

                TabLayoutMediator tml = new TabLayoutMediator(tm, LoneTabLayoutController.this);
                mTabMediators.add(tml);

                mTabLayout.addTab(mTabLayout.newTab().setText(tm.getTitle()));
            }
            i++;
        }
    }

    @Override
    public IEntity getSelectedEntity() {
        // Always null: this controller exposes no selected entity.
        return null;
    }
}
