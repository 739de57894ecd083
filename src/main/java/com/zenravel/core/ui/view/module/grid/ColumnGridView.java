/*
 * A single grid cell: a RelativeLayout whose element views are drawn by a child controller, and
 * which remembers the entity it currently shows. The row holder binds or clears the cell through
 * updateViewWithMobyt. When one of its elements is selected, the cell reports that entity to the
 * parent grid. The child controller is held only weakly.
 */
package com.zenravel.core.ui.view.module.grid;

import android.content.Context;
import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.utils.ModuleUtils;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.element.ElementViewListener;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.module.GridController;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ColumnGridView extends RelativeLayout {

    /**
     * Weak reference, so getChildController returns null once the controller has been collected.
     */
    private WeakReference<MobyController> mChildRef;

    /**
     * Entity currently bound to the cell, or null while the cell is hidden; read both by the
     * selection callback and by getSelectedMobytUid.
     */
    private IEntity mSelectedEntity;

    /**
     * Single-controller form: the grid controller is both parent and child, so the cell background
     * is drawn.
     */
    public ColumnGridView(Context context, GridController childController) {
        this(context, childController, childController);
    }

    public ColumnGridView(Context context, final GridController parentModule, final MobyController childController) {
        super(context);
        mChildRef = new WeakReference<>(childController);

        // The background is drawn only when the elements come from the grid module itself, not
        // from a separate submodule controller such as a top cell's.
        if (childController == parentModule) {
            ModuleUtils.drawBGCell(parentModule.getMobyContext(), parentModule.getGridModuleVo(), this);
        }
        childController.drawElementsInGroupView(this, new ElementViewListener() {
            @Override
            public void stateHasChanged(boolean isTouched) {

            }

            @Override
            public Map<String, Object> elementIsSelected(ElementViewInterface elementView) {
                // The parent grid learns the selection only when an entity is bound; the returned
                // map still carries the entity, possibly null, under "selected_entity" and this
                // cell under "selectedCell".
                if (mSelectedEntity != null) {
                    parentModule.setSelectedMobyt(mSelectedEntity.getUid());
                }
                Map<String, Object> rt = new HashMap<>();
                rt.put("selected_entity", mSelectedEntity);
                rt.put("selectedCell", ColumnGridView.this);
                return rt;
            }
        });
    }

    public MobyController getChildController() {
        return mChildRef.get();
    }

    public String getSelectedMobytUid() {
        if (mSelectedEntity != null) {
            return mSelectedEntity.getUid();
        }
        return null;
    }

    /**
     * A non-null entity is stored, rendered by the given controller and shown; null forgets the
     * entity and uses GONE, so an empty slot takes no room in the row.
     */
    public void updateViewWithMobyt(MobyController moduleController, IEntity mobyt) {
        if (mobyt != null) {
            mSelectedEntity = mobyt;
            moduleController.updateMobytContentOfView(this, mobyt);
            setVisibility(VISIBLE);
        } else {
            mSelectedEntity = null;
            setVisibility(GONE);
        }
    }
}
