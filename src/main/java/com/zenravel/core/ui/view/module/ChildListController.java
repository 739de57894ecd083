/*
 * Shows a module's entities as a RecyclerView list inside the controller's base view, with a
 * linear layout manager and an adapter chosen when the controller is built. The constructor works
 * in a fixed order: optional click interception, then the layout manager, then the adapter, then
 * insertion into the base view with a size that depends on whether the module scrolls. Entities
 * arrive either from an entities result or from the "/view[@body]" input parameter and are handed
 * to the adapter, which alone holds the displayed data. Enabled and clickable changes are passed
 * both to the parent controller and to the list.
 */
package com.zenravel.core.ui.view.module;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.enums.CustomType;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.utils.CustomProperties;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.client.android.mobyk.view.module.ModuleEvent;
import com.zenravel.core.ui.view.module.child.GridChildAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * ListView de mobytS
 *
 */
public class ChildListController<T extends ViewGroup> extends BaseChildController<T, IEntity> {


    /**
     * Created once in the constructor and never replaced; every data update goes through its
     * adapter, which is null if loading the adapter failed.
     */
    private RecyclerView mRecyclerView;
    /**
     * Le container sur lequel est appliquée la couleur sélectionner / pour afficher de la transparence
     */
    private T mSelectedContainer;

    /**
     * @return facade représentant le module
     */
    public ListModuleVo getGridModuleVo() {
        // The cast holds because the constructor only accepts a ListModuleVo as module.
        return (ListModuleVo)module;
    }
   
    public ChildListController(IMobyActivity context, ListModuleVo module, MobyController.PageLayoutManager<T> pageLayoutManager) {

        super(context, module, pageLayoutManager, IEntity.class);

        mRecyclerView = new RecyclerView(context.getContext());
        // Only modules tagged "$DISABLE_TOUCH" get this interceptor; other modules leave touch
        // handling entirely to the list and its items.
        if (getGridModuleVo().getTags().contains("$DISABLE_TOUCH")) {
            // Le toucher est désactivé : un simple clic publie un événement sur le module
            mRecyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                private float startX,startY;
                // Largest movement, in the event's pixel coordinates, allowed on each axis for a
                // press and release to count as a click.
                private int CLICK_ACTION_THRESHOLD = 200;

                // Each axis is tested on its own: down at (10, 10) and up at (150, 250) gives
                // differences 140 and 240, and 240 exceeds 200, so this is not a click.
                private boolean isAClick(float startX, float endX, float startY, float endY) {
                    float differenceX = Math.abs(startX - endX);
                    float differenceY = Math.abs(startY - endY);
                    if (differenceX > CLICK_ACTION_THRESHOLD || differenceY > CLICK_ACTION_THRESHOLD) {
                        return false;
                    }
                    return true;
                }

                @Override
                public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN : {
                            // The start point is kept in fields so the matching ACTION_UP can
                            // measure how far the finger moved.
                            startX = event.getX();
                            startY = event.getY();
                            break;
                        }
                        case MotionEvent.ACTION_UP : {
                            float endX = event.getX();
                            float endY = event.getY();
                            if (isAClick(startX, endX, startY, endY)) {
                                ModuleEvent mEvent = new ModuleEvent(EventTypeEnum.ON_CLICK_ON_LISTVIEW, ChildListController.this);
                                publish(getMobyContext(), mEvent, null);
                                // Returning true makes the list claim the release, so item views
                                // do not also treat it as their own click.
                                return true;
                            }
                            break;
                        }
                    }
                    // Moves and other actions are never intercepted, so the list still scrolls
                    // normally.
                    return false;

                }
            });
        }

        mRecyclerView.setLayoutManager(loadLayoutManager());
        mRecyclerView.setAdapter(loadAdapter(getContext(), getGridModuleVo()));

        // A scrollable list fills its parent; a non-scrollable one wraps its content.
        if (getGridModuleVo().isScrollable()) {
            getBaseView().addView(mRecyclerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            getBaseView().addView(mRecyclerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

    }

    /**
     * A "$ORIENTATION_HORIZONTAL" tag gives a horizontal list; without it the list is vertical.
     */
    protected boolean isHorizontalDefaultLayout() {
        return getModule().getTags().contains("$ORIENTATION_HORIZONTAL");
    }

    protected RecyclerView.LayoutManager loadLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            // allow or disallow scrolling horizontally
            @Override
            public boolean canScrollHorizontally() {
                // The scrollable flag is read on every call, so when it is false the list cannot
                // be scrolled in either direction whatever the orientation.
                if (getGridModuleVo().isScrollable()) {
                    // let layout decide on scrolling
                    return super.canScrollHorizontally();
                }

                // disallow scrolling horizontally
                return false;
            }

            // allow or disallow scrolling vertically
            @Override
            public boolean canScrollVertically() {
                if (getGridModuleVo().isScrollable()) {
                    // let layout decide on scrolling
                    return super.canScrollVertically();
                }

                // disallow scrolling vertically
                return false;
            }

        };
        layoutManager.setOrientation(isHorizontalDefaultLayout() ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL);
        return layoutManager;
    }

    /**
     * Looks up an adapter class name first by the module's custom class, then by its uid; with no
     * name found, GridChildAdapter is used. The chosen class must declare a constructor taking
     * exactly a ChildListController, which receives this controller. On any reflection failure the
     * stack trace is printed and null is returned, leaving the list without an adapter.
     */
    protected GridChildAdapter<T> loadAdapter(Context context, ListModuleVo module) {

        // chargement du adapter
        GridChildAdapter<T> adapter = null;
        String pluginId = null;

        if (module.getCustomClass() != null) {
            pluginId = CustomProperties.getInstance().getAdapterClassName(CustomType.MODULE, module.getCustomClass());
        }

        // The uid lookup runs only when the custom class gave no name, so a custom class mapping
        // takes priority.
        if (pluginId == null) pluginId = CustomProperties.getInstance().getAdapterClassName(CustomType.MODULE, module.getUid());

        try {

            Class<?> theClass = null;
            if (pluginId == null || pluginId.equals("")) theClass = GridChildAdapter.class;
            else theClass = Class.forName(pluginId);

            // On récupére le constructeur
            Constructor<?> ct = theClass.getDeclaredConstructor(ChildListController.class);
            // On construit la nouvelle instance
            adapter = (GridChildAdapter<T>)ct.newInstance(this);

        }
        catch (InstantiationException | InvocationTargetException | NoSuchMethodException
                | IllegalAccessException | ClassNotFoundException e) {
            e.printStackTrace();
        }

        return adapter;

    }

    @Override
    public T getElementContainer() {
        // Returns whatever was last passed to setSelectedContainer; null until then.
        return mSelectedContainer;
    }

    @Override
    public ViewGroup getBackgroundContainer() {
        return getBaseView();
    }

    @Override
    public void updateViewWithEntities(IEntitiesResult entity) {
        // With no adapter the result is ignored; a null result clears the adapter's entities.
        if (mRecyclerView.getAdapter() != null) {
            if (entity != null) {
                ((GridChildAdapter<?>)mRecyclerView.getAdapter()).setEntities(entity.getCurrentEntities());
            } else {
                ((GridChildAdapter<?>)mRecyclerView.getAdapter()).setEntities(null);
            }
        }

    }
    @Override
    public IEntity getSelectedEntity() {
        // Always null: this list keeps no selected entity.
        return null;
    }

    @Override
    public void refreshChildElements() {
        super.refreshChildElements();
    }

    @Override
    public void refreshDisplay() {
        super.refreshDisplay();
    }

    @Override
    public void updateRelativeConventOfView(ViewGroup fromView) {
        super.updateRelativeConventOfView(fromView);

        Object out_object = getInParameter("/view[@body]");

        if (mRecyclerView.getAdapter() != null) {
            // A list is passed as is, a single entity is wrapped in a one-element list, and any
            // other value, null included, clears the adapter.
            if (out_object instanceof List<?>) {
                ((GridChildAdapter<?>)mRecyclerView.getAdapter()).setEntities((List<IEntity>)out_object);
            } else if (out_object instanceof IEntity) {
                List<IEntity> entities = new ArrayList<IEntity>();
                entities.add((IEntity)out_object);
                ((GridChildAdapter<?>)mRecyclerView.getAdapter()).setEntities((List<IEntity>)entities);

            }
            else {
                ((GridChildAdapter<?>)mRecyclerView.getAdapter()).setEntities(null);
            }
        }
    }

    @Override
    public void dataIsRefresh() {
        // Only redraws the adapter's current data; the entity list itself is not reloaded here.
        if (mRecyclerView.getAdapter() != null) mRecyclerView.getAdapter().notifyDataSetChanged();

    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Passed on so the list follows the controller's clickable state.
        mRecyclerView.setClickable(clickable);
    }

    @Override
    public void receiveContextUpdatedNotification(String receiveContextUpdatedNotification) {
        super.receiveContextUpdatedNotification(receiveContextUpdatedNotification);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Passed on so the list follows the controller's enabled state.
        mRecyclerView.setEnabled(enabled);
    }

    /**
     * @param mSelectedContainer the mSelectedContainer to set
     */
    public void setSelectedContainer(T mSelectedContainer) {
        this.mSelectedContainer = mSelectedContainer;
    }

    /**
     * @return the mSelectedContainer
     */
    public T getSelectedContainer() {
        return mSelectedContainer;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
