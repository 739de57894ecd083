/*
 * Shows cart-detail rows using the stretchable row layout of its parent class and appends one
 * footer row after the entities. The footer is drawn by the footer module view of the owning
 * OrderDetailsModuleView, so getParent() must be of that type or the casts fail. The separator and
 * total tags handed to the base class decide which cell elements are pinned to the row bottom.
 */
package com.zenravel.delmazza.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.module.GridController;
import com.zenravel.core.ui.view.module.grid.GridViewHolder;
import com.zenravel.delmazza.module.OrderDetailsModuleView;

public class OrderGridModuleAdapter extends StretchableGridModuleAdapter {

    private static final String TAG = OrderGridModuleAdapter.class.getName();

    public OrderGridModuleAdapter(GridController gridModuleView) {
        super(gridModuleView);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the last entity, i.e. the single footer slot, get type 1; all others keep
        // the base type.
        if (position >= getEntities().size()) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, e.g. 2 entities give 3 rows; with no entity list the grid
        // shows nothing, not even the footer.
        return getEntities() != null ? getEntities().size() + 1 : 0;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 1) {
            RelativeLayout layout = new RelativeLayout(parent.getContext());
            // Full width, with the height following the footer's content.
            layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // When a footer module view exists, its elements are drawn into the layout once, and
            // it is passed as the holder's grid controller with no selection callback.
            if (((OrderDetailsModuleView) getParent()).getFooterModuleView() != null) {
                ((OrderDetailsModuleView) getParent()).getFooterModuleView().drawElementsInGroupView(layout);
                return new FooterGridViewHolder(((OrderDetailsModuleView) getParent()).getFooterModuleView(), layout, 1, null);

            }  else {
                Log.e(TAG, "onCreateViewHolder: this.mFooterModuleView == null");
                // Without a footer view the row is an empty plain holder, which onBindViewHolder
                // then binds as an ordinary row.
                return new GridViewHolder(getParent(), layout, 1, null);
            }

        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {

        // Footer rows are refreshed from the footer module's context rather than from an entity.
        if( holder instanceof FooterGridViewHolder){
            ((OrderDetailsModuleView) getParent()).getFooterModuleView().updateContextContentOfView(holder.getContentView(0));
        } else {
            super.onBindViewHolder(holder, position);
            //hide the delete button on the first item
            if ( position == 0 ) {
                // The element is found by its tag on the item view; if the row has no such
                // element, nothing changes.
                View viewWithTag = holder.itemView.findViewWithTag("4D0E46EB-4721-F861-B709-F93A80E4CA77");
                if ( viewWithTag != null ) {
                    viewWithTag.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Rect elements tagged CART_DETAIL get the base class separator treatment: one-unit height,
     * pinned to the bottom.
     */
    @Override
    public String separatorTag() {
        return "CART_DETAIL";
    }

    /**
     * Label elements tagged SEPARATOR get the base class total treatment.
     */
    @Override
    public String totalTag() {
        return "SEPARATOR";
    }

    private class FooterGridViewHolder extends GridViewHolder {

        public FooterGridViewHolder(GridController parent, MobyController moduleView, ViewGroup itemView, int contentViewCount) {
            super(parent, moduleView, itemView, contentViewCount);
        }

        public FooterGridViewHolder(GridController parent, MobyController moduleView, ViewGroup itemView, int contentViewCount, OnSelectEntity onSelectEntity) {
            super(parent, moduleView, itemView, contentViewCount, onSelectEntity);
        }

        public FooterGridViewHolder(GridController parent, ViewGroup itemView, int contentViewCount, OnSelectEntity onSelectEntity) {
            super(parent, itemView, contentViewCount, onSelectEntity);
        }
    }
}
