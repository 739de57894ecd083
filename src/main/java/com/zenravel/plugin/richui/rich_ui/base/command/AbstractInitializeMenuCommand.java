/*
 * Abstract instruction base that takes a list of Menu entities and returns a list under the same
 * key. A subclass reads the input with getMenus and supplies the output with setResultMenus.
 */
package com.zenravel.plugin.richui.rich_ui.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.plugin.richui.rich_ui.entity.Menu;

import java.util.List;

public abstract class AbstractInitializeMenuCommand extends SimpleDataInstruction {


    @SimpleInstruction.Parameter(key = "menus")
    private List<Menu> mMenus;

    /**
     * This field is separate from the parameter despite sharing the key "menus"; getResultMenus
     * returns null until setResultMenus is called, whatever the input held.
     */
    @SimpleInstruction.Result(key = "menus")
    private List<Menu> mResultMenus;





    public List<Menu> getMenus() {
        return mMenus;
    }

    public List<Menu> getResultMenus() {
        return mResultMenus;
    }

    public void setResultMenus(List<Menu> result) {
        this.mResultMenus = result;
    }
}
