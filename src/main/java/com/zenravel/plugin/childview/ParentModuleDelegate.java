/*
 * Keeps the child bookkeeping of AbstractParentModuleView for a separate BodyController held by
 * weak reference. It keeps a queue of child uids from getChildrenIds and a map of created
 * ChildControllers, and looks children up by uid or by cell identifier. Children created here are
 * given the wrapped body controller as their parent.
 */
package com.zenravel.plugin.childview;

import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.view.module.BodyController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class ParentModuleDelegate implements IParentModule {

    /**
     * If the body controller has been collected, children created by addChild get a parent
     * reference that yields null, so their events go no further.
     */
    WeakReference<BodyController> bodyRef;
    private final ArrayList<String> mWaitingCells = new ArrayList<String>();
    private final HashMap<String, ChildController> mChilds = new HashMap<String, ChildController>();

    public ParentModuleDelegate(BodyController module) {
        bodyRef = new WeakReference<>(module);
        // getChildrenIds runs before subclass fields are initialised and must return a non-null
        // list here, because addAll is called on it with no check.
        mWaitingCells.addAll(getChildrenIds());
    }

    @Override
    public void addChild(ListModuleVo childModuleVo) {
        if (getChildrenIds().contains(childModuleVo.getUid())) {
            ChildController module = generateChild(childModuleVo);
            module.setParentModule(bodyRef.get());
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
        // Hands out uids in the order they were queued, removing each one; returns null once none
        // remain.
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

    public abstract String getModuleUidByCellIdentifier(String identifierCell);
}
