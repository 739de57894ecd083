/*
 * Holds a menu entry's id, title, view uid and the name of a context variable, and reads that
 * variable's entity list from an activity's content accessor when asked. A controller can be
 * attached with pushController and read back, and refreshData copies only the context variable
 * name from another Menu.
 */
package com.zenravel.plugin.richui.rich_ui.entity;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.plugin.richui.rich_ui.base.entity.IMenu;

import java.util.HashMap;
import java.util.Map;

public class Menu extends SimpleEntity implements IMenu {
    private String mId;
    private String mTitle;
    private String mVarContext;
    private String mViewUid;
    /**
     * Set only through pushController and null until then.
     */
    private MobyController<?> mController;

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setTitle(String pTitle) {
        mTitle = pTitle;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public void setId(String pId) {
        mId = pId;
    }

    @Override
    public String getViewUid() {
        return mViewUid;
    }

    @Override
    public void setViewUid(String pViewUid) {
        mViewUid = pViewUid;
    }

    @Override
    public String getVarContext() {
        return mVarContext;
    }

    @Override
    public void setVarContext(String pVarContext) {
        mVarContext = pVarContext;
    }

    public void pushController(MobyController<?> pController) {
        mController = pController;
    }

    public MobyController<?> getController() {
        return mController;
    }

    /**
     * Returns null both when no context variable name is set and when the lookup throws, so a
     * caller cannot tell an unset variable from a failed read.
     */
    public Object getEntities(IMobyActivity pActivity) {

        try {
            return mVarContext != null ?
                    ContextUtils.getListEntitiesInContextByName(pActivity.getContentAccessor(), mVarContext) :
                    null;
        } catch (ContextOperationException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a new empty map on each call, so changes a caller makes to the returned map are not
     * kept.
     */
    public Map<String, Object> getParameters() {
        return new HashMap<>();
    }

    public void refreshData(Menu pData) {
        setVarContext(pData.getVarContext());
    }
}
