/*
 * A grid adapter that can show the first entity in its own top row, drawn by the grid's first
 * submodule. The top row applies when the grid module is tagged "$TOP_CELL" and has at least one
 * submodule uid. setEntities then splits off the first entity, and the rest go through the base
 * row layout. Adapter positions after 0 are shifted down by one. The top row uses view type 1 and
 * a single-column GridViewHolder built on the submodule controller.
 */
package com.zenravel.core.ui.view.module.grid;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.zenravel.client.android.mobyk.factory.ComponentFactory;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.client.android.mobyk.view.module.ModuleEvent;
import com.zenravel.core.ui.view.module.GridController;

import java.util.ArrayList;
import java.util.List;

public class TopModuleAdapter extends GridModuleAdapter {
    /**
     * Created only when the grid has at least one submodule uid; otherwise it stays null.
     */
    private MobyController mChildModule = null;
    IEntity mTopEntity = null;

    public TopModuleAdapter(GridController parentRef) {
        super(parentRef);

        // The uid list is checked, then the first submodule entry is cast to ModuleVo and turned
        // into a body view controller.
        if (this.getParent().getGridModuleVo().getSubmodulesUid().size() > 0) {
            mChildModule = ComponentFactory.getInstance().getBodyView(this.getParent().getMobyContext(),
                    (ModuleVo) this.getParent().getGridModuleVo().getSubmodules().get(0));
        }
    }

    @Override
    public void setEntities(List<IEntity> entities) {
        // Without a top cell the list passes through as is; with a top cell but a null or empty
        // list, the base adapter gets null and shows no rows.
        List<IEntity> entitiesList = hasTopCell() ? null : entities;
        this.mTopEntity = null;
        if (hasTopCell() && entities != null && entities.size() > 0) {
            this.mTopEntity = entities.get(0);
            // A copy is trimmed so the caller's list keeps its first element: [A, B, C, D] gives
            // top entity A and grid rows from [B, C, D].
            entitiesList = new ArrayList(entities);
            entitiesList.remove(0);
        }
        super.setEntities(entitiesList);
    }

    private boolean hasTopCell() {
        return this.getParent().getGridModuleVo().getTags().contains("$TOP_CELL") && this.getParent().getGridModuleVo().getSubmodulesUid().size() > 0;
    }
    @Override
    public int getItemViewType(int position) {
        // Re-evaluates the module tags and submodules on every call.
        return hasTopCell() && position == 0 ? 1 : 0;
    }

    @NonNull
    @Override
    public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 1) {
            RelativeLayout mChildLayout = new RelativeLayout(parent.getContext());
            GridViewHolder.OnSelectEntity entityClickListener = new GridViewHolder.OnSelectEntity() {
                @Override
                public void onSelected(String uid) {
                    getParent().setSelectedMobyt(uid);
                    ModuleEvent event = new ModuleEvent(EventTypeEnum.ON_CLICK, getParent());
                    getParent().publish(getParent().getMobyContext(), event, null);
                }
            };
            // One column only, and the submodule as child controller, so the cell skips the grid
            // background that is drawn only when parent and child are the same.
            GridViewHolder viewHolder = new GridViewHolder(getParent(), mChildModule, mChildLayout, 1, entityClickListener);
            return viewHolder;
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull GridViewHolder viewHolder, int position) {
        // In charge for each row to set entities in each line (entity view) of the row.
        if (hasTopCell() && position == 0) {
            if (mTopEntity != null) {
                // Bound and announced through the submodule, whose ON_LOAD_CELL is published via a
                // cast to GridController.
                viewHolder.updateViewWithMobyt(mChildModule, 0, mTopEntity);
                ((GridController)mChildModule).publishEventOnCell(
                        viewHolder.getContentView(0).getChildController(),
                        viewHolder.getContentView(0),
                        mTopEntity, EventTypeEnum.ON_LOAD_CELL);
            } else {
                viewHolder.updateViewWithMobyt(mChildModule, 0, null);
            }
        } else {
            // Grid rows start at adapter position 1, so position 1 binds base row 0.
            super.onBindViewHolder(viewHolder, hasTopCell() ? position - 1 : position);
        }
    }

    @Override
    public int getItemCount() {
        // The top row counts only while a top entity is held: 4 entities in 3 columns give 1 grid
        // row from the remaining 3, plus 1, so 2.
        return super.getItemCount() + (mTopEntity != null ? 1 : 0);
    }
}
