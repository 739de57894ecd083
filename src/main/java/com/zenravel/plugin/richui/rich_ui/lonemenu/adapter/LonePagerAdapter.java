/*
 * Feeds a ViewPager one page per Menu, where each page is the base view of that menu's controller.
 * updateMenus compares the held list with the new one by viewUid. If both match in the same order,
 * it refreshes the existing menus in place. Otherwise it has MenuHelper configure the new menus,
 * and its callback adds, replaces, refreshes and trims entries until mMenu mirrors the given list.
 * Each page is keyed by its view object, which getItemPosition relies on when notifyDataSetChanged
 * asks which pages to keep.
 */
package com.zenravel.plugin.richui.rich_ui.lonemenu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.plugin.richui.rich_ui.entity.Menu;
import com.zenravel.plugin.richui.rich_ui.lonemenu.error.LoneMenuError;
import com.zenravel.plugin.richui.rich_ui.lonemenu.utils.MenuHelper;

import java.util.ArrayList;
import java.util.List;

public class LonePagerAdapter extends PagerAdapter
{

    /**
     * Menus in page order. This list is changed only inside updateMenus, and page positions index
     * straight into it.
     */
    private final List<Menu> mMenu = new ArrayList<>();

    public void updateMenus(IMobyActivity context, List<Menu> menus) {

        // For example, holding [A,B] and receiving [A,B] takes the in-place path, while receiving
        // [A,C] or [A] goes through MenuHelper.
        boolean sameMenus = mMenu.size() == menus.size();
        for (int j = 0; sameMenus && j < menus.size(); j++) {
            sameMenus = mMenu.get(j).getViewUid().equals(menus.get(j).getViewUid());
        }
        // The size check sends an empty list given to an empty adapter down the configure path as
        // well. Without it, the first load of an empty list would skip MenuHelper.
        if(sameMenus && mMenu.size() > 0){
            for(int i = 0 ; i< mMenu.size() ; i++){
                if(i < menus.size()){
                    Menu menuToUpdate = menus.get(i);
                    Menu currentMenu = mMenu.get(i);
                    if(currentMenu.getViewUid().equals(menuToUpdate.getViewUid())){
                        currentMenu.refreshData(menuToUpdate);
                        currentMenu.getController().refreshDisplay();
                    }
                }
            }
            // The view objects are unchanged, so getItemPosition finds them all again and no page
            // is recreated.
            notifyDataSetChanged();
        }else{
            // mMenu is changed only inside menusIsReady, so the pager keeps its old pages until
            // that callback runs.
            MenuHelper.configureMenus(context,menus, new MenuHelper.ConfigureMenusCallback()
            {
                @Override
                public void menusIsReady() {
                    int i = 0;
                    for (Menu menu : menus)
                    {
                        if (menu.getController() == null)
                        {
                            // LoneMenuError is an Error, so catch (Exception) blocks do not stop
                            // it. Entries at earlier indexes have already been changed when it is
                            // thrown.
                            throw new LoneMenuError("Missing controller for menu at index " + i);
                        }
                        if (mMenu.size() <= i)
                        {
                            // Add the page
                            mMenu.add(menu);
                            menu.getController().refreshDisplay();
                        } else
                        {
                            Menu currentMenu = mMenu.get(i);
                            if (!currentMenu.getViewUid().equals(menu.getViewUid()))
                            {
                                // Replace current by given menu
                                mMenu.set(i, menu);
                                menu.getController().refreshDisplay();
                            } else
                            {
                                // Same menu: update its data and view
                                currentMenu.refreshData(menu);
                                currentMenu.getController().refreshDisplay();
                            }
                        }
                        i++;
                    }
                    // For example, holding three menus and receiving two drops the last one here,
                    // after the loop has updated indexes 0 and 1.
                    while (mMenu.size() > menus.size())
                    {
                        // Remove pages no longer given
                        mMenu.remove(mMenu.size() - 1);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    public View getView (int position){
        return mMenu.get(position).getController().getBaseView();
    }

    @Override
    public int getCount() {
        return mMenu.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are identified by their view, because instantiateItem returns the view itself as
        // the key object.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // The base view is added directly, so it must have no parent yet; ViewGroup.addView throws
        // IllegalStateException if it already has one.
        RelativeLayout itemView = mMenu.get(position).getController().getBaseView();
        container.addView(itemView);
        return itemView;
    }


    @Override
    public int getItemPosition(Object object) {
        for (int i = 0; i < getCount(); i ++)
        {
            if (object == mMenu.get(i).getController().getBaseView())
            {
                return i;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mMenu.get(position).getTitle();
    }

    /**
     * Passes the notification to each held menu's controller, skipping menus that have no
     * controller.
     */
    public void receiveContextUpdatedNotification(String contextVariable) {
        for (Menu menu : mMenu) {
            if (menu.getController() != null) {
                menu.getController().receiveContextUpdatedNotification(contextVariable);
            }
        }
    }
}
