/*
 * Lays a flat entity list out as RecyclerView rows of a fixed column count, read from the grid
 * module config when the adapter is built. Each adapter position is one row. onCreateViewHolder
 * builds a GridViewHolder with that many ColumnGridView cells, and onBindViewHolder maps the row
 * to its slice of entities. A click sets the selection on the parent GridController and publishes
 * an ON_CLICK ModuleEvent. setEntities only stores the list reference and sends no change
 * notification of its own.
 */
package com.zenravel.core.ui.view.module.grid;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.view.module.ModuleEvent;
import com.zenravel.core.ui.view.module.GridController;

import java.lang.ref.WeakReference;
import java.util.List;

public class GridModuleAdapter extends RecyclerView.Adapter<GridViewHolder> {
    private static final String TAG = "GridModuleAdapter";
    private List<IEntity> mEntities;
    /**
     * Weak reference; getParent returns null once the grid controller has been collected.
     */
    private final WeakReference<GridController> mParentRef;
    /**
     * Read once in the constructor and used as the divisor in getItemCount, so a zero column count
     * would fail there.
     */
    private int mNumberColumns;

    public GridModuleAdapter(GridController parentRef) {
        super();
        mParentRef = new WeakReference<>(parentRef);
        mNumberColumns = parentRef.getGridModuleVo().getColumns();
    }

    public GridController getParent() {
        return mParentRef.get();
    }

    @NonNull
    @Override
    public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Every row is built the same way, so the view type argument is not used here.
        RelativeLayout mView = new RelativeLayout(parent.getContext());
        // One listener is shared by all columns of the row and receives the uid of the clicked
        // column's entity.
        GridViewHolder.OnSelectEntity entityClickListener = new GridViewHolder.OnSelectEntity() {
            @Override
            public void onSelected(String uid) {
                getParent().setSelectedMobyt(uid);
                ModuleEvent event = new ModuleEvent(EventTypeEnum.ON_CLICK, getParent());
                getParent().publish(getParent().getMobyContext(), event, null);
            }
        };
        return new GridViewHolder(getParent(), mView, mNumberColumns, entityClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull GridViewHolder viewHolder, int position) {
        // In charge for each row to set entities in each line (entity view) of the row.
        int entityGlobalIndex = position * mNumberColumns;

        // Example: with 3 columns, position 2 starts at index 6 and fills columns from indices 6,
        // 7 and 8.
        for (int j=0; j < mNumberColumns; j++) {
            int currentIndex = entityGlobalIndex + j;
            // Slots past the end of the list (the last, partial row) and null entries are cleared,
            // which hides those columns.
            if (currentIndex < mEntities.size()) {
                IEntity entity = mEntities.get(currentIndex);
                if (entity != null) {
                    viewHolder.updateViewWithMobyt(getParent(), j, entity);
                    // ON_LOAD_CELL is published only after the column is bound, passing the
                    // column's own child controller and view.
                    getParent().publishEventOnCell(
                            viewHolder.getContentView(j).getChildController(),
                            viewHolder.getContentView(j),
                            entity, EventTypeEnum.ON_LOAD_CELL);
                } else {
                    Log.w(TAG, "Entity not found at position " + position);
                    viewHolder.updateViewWithMobyt(getParent(), j, null);
                }
            } else {
                viewHolder.updateViewWithMobyt(getParent(), j, null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // nb line
        int nbEntities = 0;
        if (mEntities != null) {
            // Ceiling division: 7 entities in 3 columns give 2 full rows plus a remainder of 1, so
            // 3 rows; a null list gives 0.
            nbEntities = mEntities.size() / mNumberColumns;
            if (mEntities.size() % mNumberColumns != 0) {
                nbEntities++;
            }
        }
        return nbEntities;
    }

    public void setEntities(List<IEntity> entities) {
        mEntities = entities;
    }

    public List<IEntity> getEntities() {
        return mEntities;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
