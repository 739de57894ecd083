/*
 * Base class for list modules that host child modules. Uids from getChildrenIds are queued at
 * construction and handed out one at a time by popChildToLoad. addChild wraps only declared uids
 * in a ChildController from generateChild and indexes it by uid for later lookup.
 */
package com.zenravel.delmazza.module;

import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.module.GridController;
import com.zenravel.plugin.childview.ChildController;
import com.zenravel.plugin.childview.IParentModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractListParentModuleView extends GridController<RelativeLayout> implements IParentModule {

    private final ArrayList<String> mWaitingCells = new ArrayList<>();
    private final HashMap<String, ChildController> mChilds = new HashMap<>();

    public AbstractListParentModuleView(IMobyActivity mobyContext, ListModuleVo module, MobyController.PageLayoutManager pageManager) {
        // The pageManager argument is not passed on; the base class always receives a new
        // RelativeLayoutPageManager.
        super(mobyContext, module, new MobyController.RelativeLayoutPageManager());

        // Called during construction, before subclass fields are initialised, so subclasses must
        // return ids that do not depend on instance state.
        List<String> ids = getChildrenIds();
        if (ids != null && ids.size() > 0) {
            this.mWaitingCells.addAll(getChildrenIds());
        }
    }

    @Override
    public void addChild(ListModuleVo child) {
        // A child whose uid is not declared is skipped without notice; a repeated uid replaces the
        // earlier controller.
        if (getChildrenIds().contains(child.getUid())) {
            ChildController childController = generateChild(child);
            childController.setParentModule(this);
            mChilds.put(child.getUid(), childController);
        }
    }



    @Override
    public boolean childsIsLoaded() {
        return this.mWaitingCells.size() > 0;
    }

    @Override
    public String popChildToLoad() {
        // First in, first out: ids come out in the order getChildrenIds listed them, and null is
        // returned once the queue is empty.
        if (this.mWaitingCells.size() > 0) {
            String childToLoad = this.mWaitingCells.get(0);
            this.mWaitingCells.remove(0);
            return childToLoad;
        }
        return null;
    }

    @Override
    public ChildController getChildModuleByCellIdentifier(String cellIdentifier) {
        // Maps the cell identifier to a uid through the subclass, then looks that uid up among the
        // added children.
        return mChilds.get(getModuleUidByCellIdentifier(cellIdentifier));
    }

    public ChildController getChildModuleByUid(String uid) {
        return mChilds.get(uid);
    }

    public ChildController getChild(String id) {
        return mChilds.get(id);
    }

    protected abstract ChildController generateChild(ListModuleVo child);

    public abstract String getModuleUidByCellIdentifier(String cellIdentifier);
}
