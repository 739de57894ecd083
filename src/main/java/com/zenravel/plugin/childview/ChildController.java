/*
 * Child module controller that keeps a weak reference to its parent body controller. Each event it
 * publishes is handled by itself first and then forwarded to that parent. Its display hooks are
 * empty and it returns no containers, so it draws nothing of its own.
 */
package com.zenravel.plugin.childview;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.client.android.mobyk.view.module.MobyController;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ChildController<T extends ViewGroup> extends MobyController<T> {

    /**
     * Held weakly so the child does not keep its parent alive. It is set by setParentModule, which
     * must run before publish or getParentModule because both dereference it.
     */
    private WeakReference<BodyController> mParentRef;

    public ChildController(IMobyActivity mobyActivity, ModuleVo moduleVo, PageLayoutManager<T> manager) {
        super(mobyActivity, moduleVo, manager);
    }

    public void setParentModule(BodyController parentModuleVo) {
        this.mParentRef = new WeakReference<>(parentModuleVo);
    }

    @Override
    public void receiveContextUpdatedNotification(String contextKey) {

    }

    @Override
    public void refreshDisplay() {

    }

    @Override
    public void updateViewWithEntities(IEntitiesResult entitiesResult) {

    }

    @Override
    public void publish(IMobyContext mom, Event event, Map<String, Object> eventParams) {
        super.publish(mom, event, eventParams);
        BodyController parentController = mParentRef.get();
        // The parent may already have been collected, and then the event stops at this controller.
        if (parentController != null) {
            parentController.publish(mom, event, eventParams);
        }
    }

    @Override
    public T getElementContainer() {
        return null;
    }

    @Override
    public RelativeLayout getBackgroundContainer() {
        return null;
    }


    public BodyController getParentModule() {
        // Null once the parent has been collected.
        return mParentRef.get();
    }
}
