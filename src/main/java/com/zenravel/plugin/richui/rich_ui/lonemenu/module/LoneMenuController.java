/*
 * Page controller that links a tab layout to a ViewPager of menu pages. After a successful draw,
 * it finds both views by id, listens for page changes, stretches the pager's parent to full
 * height, links the tabs to the pager and keeps the pager's LonePagerAdapter.
 * updateViewWithEntities filters the received entities down to Menu objects, passes them to the
 * adapter and announces the first menu. Page selection and selectMenu dispatch OnTabSelectedEvent
 * for the menu at the chosen index. refreshMenu and receiveContextUpdatedNotification use the
 * adapter, so they need a successful draw first.
 */
package com.zenravel.plugin.richui.rich_ui.lonemenu.module;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.module.BlankPageController;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.element.ChildElementView;
import com.zenravel.plugin.richui.rich_ui.R;
import com.zenravel.plugin.richui.rich_ui.base.event.OnTabSelectedEvent;
import com.zenravel.plugin.richui.rich_ui.entity.Menu;
import com.zenravel.plugin.richui.rich_ui.lonemenu.adapter.LonePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LoneMenuController<T extends ViewGroup> extends BlankPageController<T>
{
    public static final String
            TAG_PAGER = "$LONE_PAGER",
            TAG_TABLAYOUT = "$LONE_TABLAYOUT";

    private LonePagerAdapter mPageAdapter;

    public LonePagerAdapter getPageAdapter() {
        return mPageAdapter;
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    private TabLayout mTabLayout;
    private ViewPager mViewPager;


    public LoneMenuController(IMobyActivity activity, BlankPageModuleVo moduleVo, MobyController.PageLayoutManager<T> layoutManager)
    {
        super(activity, moduleVo, layoutManager);
    }

    @Override
    public boolean draw()
    {
        boolean res = super.draw();
        if(res) {
            // Both lookups search only the element container. The pager id is the one
            // LoneViewPagerElement assigns.
            mTabLayout = this.getElementContainer().findViewById(R.id.lone_tablayout_id);
            mViewPager = this.getElementContainer().findViewById(R.id.lone_pager_id);

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Menus are collected again from the current entities on every selection, so
                    // page i maps to the i-th Menu entity in entity order.
                    List<Menu> menus = collectCurrentMenus();
                    if (i < menus.size()) {
                        OnTabSelectedEvent event = new OnTabSelectedEvent(getMobyContext());
                        event.setMenu(menus.get(i));
                        event.dispatch();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            // The parent's layout params are cast to MarginLayoutParams and their height is set to
            // MATCH_PARENT so the pager area fills the page.
            if (mViewPager.getParent() instanceof ElementViewInterface)
            {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) ((ViewGroup) mViewPager.getParent()).getLayoutParams();
                mlp.height = ViewGroup.MarginLayoutParams.MATCH_PARENT;
            }
            // TabLayout builds its tabs from the adapter, and the tab titles come from
            // getPageTitle.
            mTabLayout.setupWithViewPager(mViewPager);

            if (mTabLayout.getParent().getParent() instanceof ChildElementView)
            {
                LoneTabLayoutController controller = ((LoneTabLayoutController)((ChildElementView)mTabLayout.getParent().getParent()).getController());
            }
            // Takes the adapter already set on the pager rather than creating a new one. Before
            // this line runs, mPageAdapter is null.
            mPageAdapter = (LonePagerAdapter)mViewPager.getAdapter();
        }
        return res;
    }

    @Override
    public void updateViewWithEntities(IEntitiesResult entitiesResult) {
        super.updateViewWithEntities(entitiesResult);
        // Only Menu entities are kept, in order, and a null result gives an empty list.
        List<Menu> menus = new ArrayList<>();
        if(entitiesResult != null && entitiesResult.getCurrentEntities() != null){
            for(IEntity entity : entitiesResult.getCurrentEntities()){
                if(entity instanceof Menu){
                   menus.add((Menu)entity);
                }
            }
        }
        this.refreshMenu(menus);
        // Announces the first menu after every update but does not move the pager. It reads
        // getEntities rather than the result passed in.
        initializeFirstIndex();
    }

    protected void initializeFirstIndex(){
        List<Menu> menus = collectCurrentMenus();
        if(menus.size() > 0) {
            OnTabSelectedEvent event = new OnTabSelectedEvent(getMobyContext());
            event.setMenu(menus.get(0));
            event.dispatch();
        }
    }

    /**
     * Returns an empty list instead of null when there are no entities, so callers can check its
     * size directly.
     */
    private List<Menu> collectCurrentMenus(){
        List<Menu> menus = new ArrayList<>();
        if(getEntities() != null && getEntities().getCurrentEntities() != null){
            for(IEntity entity : getEntities().getCurrentEntities()){
                if(entity instanceof Menu){
                    menus.add((Menu)entity);
                }
            }
        }
        return menus;
    }

    // Refresh les menus dans le pager
    public void refreshMenu(final List<Menu> menus){
        mPageAdapter.updateMenus(getMobyContext(),menus);
    }

    // Selectionner un index
    public void selectMenu(int index){
        List<Menu> menus = collectCurrentMenus();
        if (index < menus.size()) {
            getViewPager().setCurrentItem(index);
            OnTabSelectedEvent event = new OnTabSelectedEvent(getMobyContext());
            event.setMenu(menus.get(index));
            event.dispatch();
        }
    }

    @Override
    public void receiveContextUpdatedNotification(String contextVariable) {
        super.receiveContextUpdatedNotification(contextVariable);
        getPageAdapter().receiveContextUpdatedNotification(contextVariable);
    }
}
