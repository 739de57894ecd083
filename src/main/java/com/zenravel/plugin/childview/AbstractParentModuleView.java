/*
 * Base body controller that hosts child controllers. It queues the uids from getChildrenIds and
 * hands them out one at a time through popChildToLoad. addChild registers a ChildController for
 * each listed child module and makes this view its parent, so events the child publishes reach
 * here. Children are found by module uid, or by cell identifier through
 * getModuleUidByCellIdentifier.
 */
package com.zenravel.plugin.childview;

import android.view.ViewGroup;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.modules.BodyModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.client.android.mobyk.view.module.MobyController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractParentModuleView<T extends ViewGroup> extends BodyController<T> implements IParentModule {

    /**
     * Uids of children not yet handed out, kept in the order getChildrenIds returned them.
     */
    private final ArrayList<String> mWaitingCells = new ArrayList<String>();
    private final HashMap<String, ChildController> mChilds = new HashMap<String, ChildController>();

    public AbstractParentModuleView(IMobyActivity mobyActivity, BodyModuleVo moduleVo, MobyController.PageLayoutManager layoutManager) {
        super(mobyActivity, moduleVo, layoutManager);
        // This runs in the constructor, before subclass field initialisers, so getChildrenIds must
        // not depend on subclass fields; a null or empty list leaves the queue empty.
        List<String> childrenIds = getChildrenIds();
        if (childrenIds != null && childrenIds.size() > 0)
            mWaitingCells.addAll(getChildrenIds());
    }

    @Override
    public void addChild(ListModuleVo childModuleVo) {
        // Modules whose uid is not listed are ignored, and a repeated uid replaces the earlier
        // controller in mChilds.
        if (getChildrenIds().contains(childModuleVo.getUid())) {
            ChildController module = generateChild(childModuleVo);
            module.setParentModule(this);
            mChilds.put(childModuleVo.getUid(), module);
        }
    }

    @Override
    public boolean childsIsLoaded() {
        // True while any uid is still queued.
        return mWaitingCells.size() > 0;
    }

    @Override
    public String popChildToLoad() {
        String identifier = null;
        // Example: with [a, b] queued this returns a and leaves [b]; once the queue is empty it
        // returns null.
        if (mWaitingCells.size() > 0) {
            identifier = mWaitingCells.get(0);
            mWaitingCells.remove(0);
        }
        return identifier;
    }

    @Override
    public ChildController getChildModuleByCellIdentifier(String identifierCell) {
        // Returns null when the cell maps to no registered child.
        return mChilds.get(getModuleUidByCellIdentifier(identifierCell));
    }

    public ChildController getChildModuleByUid(String subCompositionModuleUid) {
        return mChilds.get(subCompositionModuleUid);
    }

    public ChildController getChild(String uid) {
        return mChilds.get(uid);
    }

    protected abstract ChildController generateChild(ListModuleVo childModuleVo);

    public HashMap<String, ChildController> getChilds() {
        return mChilds;
    }

    public abstract String getModuleUidByCellIdentifier(String identifierCell);

}
