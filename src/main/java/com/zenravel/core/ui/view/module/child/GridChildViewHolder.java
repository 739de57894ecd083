/*
 * Wraps one grid cell view and keeps the entity currently bound to it in mSelectedEntity, which
 * both the element selection listener and the adapter's click handler read. The constructor paints
 * the cell background for list modules and asks the parent to draw its elements, passing a
 * listener that reports the current entity and cell when an element is selected.
 * updateViewWithMobyt fills and shows the cell for a non-null entity and publishes an ON_LOAD_CELL
 * event, or clears and hides the cell for null.
 */
package com.zenravel.core.ui.view.module.child;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.utils.ModuleUtils;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.element.ElementViewListener;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.client.android.mobyk.view.module.ModuleEvent;

import java.util.HashMap;
import java.util.Map;

public class GridChildViewHolder<T extends ViewGroup> extends RecyclerView.ViewHolder {
    /**
     * Package-private, so the adapter in this package can reach it directly as well as through
     * getView.
     */
    T mView;
    private IEntity mSelectedEntity;

    public T getView() {
        return mView;
    }

    public IEntity getSelectedEntity() {
        return mSelectedEntity;
    }

    public GridChildViewHolder(MobyController<T> parent, T view) {
        super(view);
        this.mView = view;

        // Only list modules carry the cell background settings, so other module types keep the
        // view's default background.
        if (parent.getModule() instanceof ListModuleVo) {
            ModuleUtils.drawBGCell(parent.getMobyContext(), (ListModuleVo) parent.getModule(), this.mView);
        }
        parent.drawElementsInGroupView(this.mView, new ElementViewListener() {
            @Override
            public void stateHasChanged(boolean pressed) {

            }

            @Override
            public Map<String, Object> elementIsSelected(ElementViewInterface cell) {
                Map<String, Object> params = new HashMap<String, Object>();

                // Evaluated when an element is selected, so it reports the entity bound at that
                // moment, or null before the first bind.
                params.put("selected_entity", mSelectedEntity);
                params.put("selectedCell", getView());
                return params;
            }
        });
    }

    /**
     * Null when no entity is bound, as after binding a null entity.
     */
    public String getSelectedMobytUid() {
        if (mSelectedEntity != null) {
            return mSelectedEntity.getUid();
        }
        return null;
    }


    public void updateViewWithMobyt(MobyController parent, IEntity entity) {
        if (entity != null) {
            mSelectedEntity = entity;
            parent.updateMobytContentOfView(this.mView, entity, false);
            // Content is filled and the cell made visible before the load event, so subscribers
            // receive a populated cell, and media loading comes last.
            this.mView.setVisibility(View.VISIBLE);
            publishLoadEvent(parent, entity);
            parent.updateMedias(entity, this.mView);

        } else {
            // A null entity clears the selection and uses GONE so the cell takes no space in the
            // layout.
            mSelectedEntity = null;
            parent.updateMobytContentOfView(this.mView, null);
            this.mView.setVisibility(View.GONE);
        }
    }

    public void publishLoadEvent(MobyController parent, IEntity entity) {
        // Built from the event type's value rather than the enum itself, unlike the adapter's
        // ON_CLICK event.
        ModuleEvent event = new ModuleEvent(EventTypeEnum.ON_LOAD_CELL.getValue(), parent);
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("selected_entity", entity);
        parameters.put("selectedCell", mView);
        parameters.put("selectedChild", parent);
        parent.publish(parent.getMobyContext(), event, parameters);
    }

}
