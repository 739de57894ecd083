/*
 * One grid row: a horizontal LinearLayout added into the given container and filled with nbColumns
 * ColumnGridView cells. The cells are created once in the constructor and reused each time the row
 * is rebound. The constructor that takes only a GridController uses it as the child controller as
 * well. The constructor that takes a listener also attaches a click handler to each column.
 * Columns are bound by index through updateViewWithMobyt.
 */
package com.zenravel.core.ui.view.module.grid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenravel.client.android.mobyk.exception.CoreError;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.module.GridController;

import java.util.ArrayList;
import java.util.List;

public class GridViewHolder extends RecyclerView.ViewHolder {

    // GridViewHolder contains a fixed number of columns (so at least one)
    private final LinearLayout mRowView;
    /**
     * One cell per column, in the same left-to-right order as the children of mRowView; its size
     * equals the column count.
     */
    private final List<ColumnGridView> mColumns = new ArrayList<>();
    private OnSelectEntity mClickListener;
    private int mNbColumns;

    /**
     * Returns null instead of throwing when the index is at or past the column count.
     */
    public ColumnGridView getContentView(int index) {
        if (index < mColumns.size()) {
            return mColumns.get(index);
        }
        return null;
    }

    /**
     * Receives the uid of the entity shown in the clicked column.
     */
    public interface OnSelectEntity {
        void onSelected(String mobytUid);
    }

    public GridViewHolder(GridController parentModule, ViewGroup rowView, final int nbColumns, OnSelectEntity entityClickListener) {
        this(parentModule, parentModule, rowView, nbColumns, entityClickListener);
    }

    public GridViewHolder(GridController parentModule, final MobyController childController, ViewGroup rowView, final int nbColumns, OnSelectEntity entityClickListener) {
        this(parentModule, childController, rowView, nbColumns);
        // With a null listener the columns get no click handler at all.
        if (entityClickListener != null) {
            mClickListener = entityClickListener;
            for (final ColumnGridView column : mColumns) {
                column.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mClickListener != null) {
                            // A click on a column with no bound entity, such as a hidden trailing
                            // slot, throws CoreError instead of reporting a null uid.
                            if (column.getSelectedMobytUid() != null) {
                                mClickListener.onSelected(column.getSelectedMobytUid());
                            } else {
                                throw new CoreError("Missing entity uid");
                            }
                        }
                    }
                });
            }
        }
    }

    public GridViewHolder(GridController parentModule, MobyController childController, ViewGroup rowView, int nbColumns) {
        super(rowView);

        // Row contains a fixed number of columns (so at least one) used in recycler view adapter
        mRowView = new LinearLayout(rowView.getContext() );
        mRowView.setOrientation(LinearLayout.HORIZONTAL);
        rowView.addView(mRowView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mRowView.setClipToPadding(true);

        // Each column entity is a ColumnGridView
        mNbColumns = nbColumns;
        // All columns share the parent module and child controller, so every cell in the row draws
        // the same element layout.
        for(int i = 0; i< mNbColumns; i++) {
            ColumnGridView entityRowView = new ColumnGridView(rowView.getContext(), parentModule, childController);

            // Set cell dimension
            int cellHeight = 0;
            // A cell height is configured only when the child module is a ListModuleVo; otherwise
            // 0 is passed to getOptimalWidth as the minimum height.
            if (childController.getModule() instanceof ListModuleVo) {
                cellHeight = ((ListModuleVo) childController.getModule()).getCellHeight();
            }
            entityRowView.setMinimumHeight(SizeUtils.getOptimalWidth(rowView.getContext(), cellHeight));
            // A positive configured cell width wins; otherwise the screen width is split evenly
            // with integer division, so 1080 px across 3 columns gives 360 per cell.
            if (parentModule.getGridModuleVo().getCellWidth() > 0) {
                entityRowView.setMinimumWidth(SizeUtils.getOptimalWidth(rowView.getContext(), parentModule.getGridModuleVo().getCellWidth()));
            } else {
                entityRowView.setMinimumWidth(SizeUtils.getScreenWidth(rowView.getContext()) / mNbColumns);
            }

            entityRowView.setClipToPadding(true);
            mRowView.addView(entityRowView);
            mColumns.add(entityRowView);
        }
    }

    /**
     * Indices beyond the column count are ignored; the controller is passed through so the cell
     * can render its content.
     */
    public void updateViewWithMobyt(MobyController moduleController, int columnIndex, IEntity entity) {
        if (columnIndex < mColumns.size()) {
            mColumns.get(columnIndex).updateViewWithMobyt(moduleController, entity);
        }
    }
}
