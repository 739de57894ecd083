/*
 * Provides a list of menus for the order detail, built once on the first get and kept in a static
 * field, so every later call and every instance shares the same list. getItemAtIndex returns null,
 * and clear, clearItemAtIndex and set leave the list unchanged.
 */
package com.zenravel.application.context;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.plugin.context.value.IListValueContext;
import com.zenravel.plugin.richui.rich_ui.entity.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * Context entrance for the detail order menu
 */
public class MyOrderMenusContext  implements IListValueContext<Menu> {

    /**
     * Static, so once built the list lives for the whole process.
     */
    static List<Menu> sMenus;

    @Override
    public Menu getItemAtIndex(IMobyContext mobyKActivityContext, int i) {
        return null;
    }

    @Override
    public void clearItemAtIndex(IMobyContext iMobyContext, int i) {

    }

    @Override
    public void clear(IMobyContext mobyKActivityContext) {

    }

    @Override
    public List<Menu> get(IMobyContext mobyKActivityContext) {
        if (sMenus== null){
            sMenus = new ArrayList<>();
            // Both menus are given the same id, title and view uid, so the list holds two entries
            // with identical values.
            Menu menu = new Menu();
            menu.setId("e227bc7e-729e-4718-a9aa-128487b6f8cd");
            menu.setTitle("Menu 1 ");
            menu.setViewUid("e227bc7e-729e-4718-a9aa-128487b6f8cd");
            Menu menu1 = new Menu();
            menu1.setId("e227bc7e-729e-4718-a9aa-128487b6f8cd");
            menu1.setTitle("Menu 1 ");
            menu1.setViewUid("e227bc7e-729e-4718-a9aa-128487b6f8cd");
            sMenus.add(menu);
            sMenus.add(menu1);
        }
        return sMenus;
    }

    @Override
    public boolean set(IMobyContext mobyKActivityContext, List<Menu> list) {
        return false;
    }
}
