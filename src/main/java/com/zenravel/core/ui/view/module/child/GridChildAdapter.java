/*
 * Shows a list of entities as RecyclerView cells whose views come from the parent controller's
 * view manager. onCreateViewHolder builds a holder and wires a click publisher only when the
 * parent declares an ON_CLICK event, and onBindViewHolder hands the entity at each position to
 * that holder. The entity list is set from outside through setEntities, which swaps the reference
 * without notifying RecyclerView, and a null list shows zero items.
 */
package com.zenravel.core.ui.view.module.child;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.view.module.ModuleEvent;
import com.zenravel.core.ui.view.module.ChildListController;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridChildAdapter<T extends ViewGroup> extends RecyclerView.Adapter<GridChildViewHolder<T>> {
    /**
     * Held weakly so the adapter does not keep the controller alive; every method below
     * dereferences it through getParent.
     */
    private final WeakReference<ChildListController<T>> mParentRef;
    private List<IEntity> mEntities;

    public GridChildAdapter(final ChildListController<T> parent) {
        super();
        this.mParentRef = new WeakReference<>(parent);
    }

    public ChildListController getParent() {
        return mParentRef.get();
    }

    public List<IEntity> getEntities() {
        return mEntities;
    }

    public GridChildViewHolder<T> loadViewHolder(int viewType) {
        // The cell view is created by the parent's view manager with the parent's context and cast
        // unchecked to T.
        return new GridChildViewHolder<>(getParent(), (T) getParent().getViewManager().newInstance(getParent().getContext()));
    }

    @Override
    public GridChildViewHolder<T> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RelativeLayout view = new RelativeLayout(getParent().getContext());
        final GridChildViewHolder viewHolder = loadViewHolder(viewType);

        //Gestion de l'evenement
        final ModuleEvent event = new ModuleEvent(EventTypeEnum.ON_CLICK, getParent());
        // The ON_CLICK check is made once per holder at creation; recycled holders keep whichever
        // clickable state they got here.
        if (getParent().hasEvent(event)) {
            viewHolder.getView().setClickable(true);
            viewHolder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ModuleEvent event = new ModuleEvent(EventTypeEnum.ON_CLICK, getParent());
                    Map<String, Object> parameters = new HashMap<String, Object>();
                    // Read at click time, so the payload carries the entity most recently bound to
                    // this holder, not the one present at creation.
                    parameters.put("selected_entity", viewHolder.getSelectedEntity());
                    parameters.put("selectedCell", viewHolder.getView());
                    parameters.put("selectedChild", getParent());
                    getParent().publish(getParent().getMobyContext(), event, parameters);
                }
            });
        } else {
            viewHolder.getView().setClickable(false);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GridChildViewHolder<T> holder, int position) {
        // Position is below getItemCount, which is the list size, so the index is in range as long
        // as the list is not swapped without a refresh.
        IEntity entity = mEntities.get(position);
        holder.updateViewWithMobyt(getParent(), entity);
    }

    @Override
    public int getItemCount() {
        // A list not yet set counts as empty instead of failing.
        if (mEntities != null) {
            return mEntities.size();
        }
        return 0;
    }

    public void setEntities(List<IEntity> mobyts) {
        this.mEntities = mobyts;
    }

 

}
