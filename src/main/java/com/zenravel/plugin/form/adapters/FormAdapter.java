/*
 * Lays out a form as a RecyclerView with one FormCell per ChildProperty and, when the parent has a
 * submit button, one extra blank row at the end. Properties are looked up by position in the map,
 * so its keys act as row indexes. Cells are built from the child controller that the parent
 * returns for each property's view uid. Each bind checks the property's visibility again against
 * the parent's content accessor and either expands the cell and displays the property or collapses
 * it to zero height. setSubmitParent and setSubmitHeight should be called before the list lays
 * out, because the row count and the extra row read them.
 */
package com.zenravel.plugin.form.adapters;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.plugin.childview.AbstractParentModuleView;
import com.zenravel.plugin.childview.ChildController;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.form.models.ChildProperty;
import com.zenravel.plugin.form.utils.PluginUtils;
import com.zenravel.plugin.form.views.FormCell;
import com.zenravel.plugin.form.views.IFormCellListener;

import java.util.NavigableMap;

public class FormAdapter extends RecyclerView.Adapter<FormAdapter.ViewHolder> {

    private static final String TAG = FormAdapter.class.getName();

    private boolean mIsSubmitParent = false;
    private int     mSubmitHeight = 0;
    /**
     * This field is overwritten on each cell creation with the child found for that row's view
     * uid, so it holds the controller of the most recently created row, not one per row.
     */
    private ChildController        childModuleView;

    private AbstractParentModuleView mParentModuleView;
    /**
     * The keys are row positions: a position with no key logs an error, and onCreateViewHolder
     * returns no holder for it.
     */
    private NavigableMap<Integer, ChildProperty> mProperties;

    public FormAdapter(AbstractParentModuleView parent, NavigableMap<Integer, ChildProperty> properties) {
        this.mParentModuleView = parent;
        this.mProperties = properties;
    }

    public void setSubmitParent(boolean isSubmit) {
        this.mIsSubmitParent = isSubmit;
    }

    public void setSubmitHeight(int height) {
        this.mSubmitHeight = height;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public FormAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;

         // With submit enabled the row count is size plus one, and because viewType equals
         // position, the last row is the submit row. With 4 properties, rows 0 to 3 are form cells
         // and row 4 is a blank RelativeLayout that spans the full width and is mSubmitHeight
         // pixels high.
         if (this.mIsSubmitParent && (viewType == this.mProperties.size())) {

             RelativeLayout submitLayout = new RelativeLayout(mParentModuleView.getContext());
             RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    mSubmitHeight);
             submitLayout.setLayoutParams(layoutParams);
             viewHolder = new ViewHolder(submitLayout);

         } else {

             ChildProperty childProperty = this.mProperties.get(viewType);
             IContentAccessor contentAccessor = mParentModuleView.getMobyContext().getContentAccessor();

             if (childProperty != null) {
                 String viewUid = childProperty.getViewUid();
                 if (!PluginUtils.isNullOrEmpty(viewUid)) {
                     this.childModuleView = mParentModuleView.getChild(viewUid);
                     boolean isList = childProperty.isDataSourceList();
                     boolean visible = childProperty.isVisible(contentAccessor);
                     FormCell childCell = new FormCell(mParentModuleView.getMobyContext(), this.childModuleView, isList, visible);

                     // The parent receives cell events only if it implements IFormCellListener;
                     // otherwise the cell has no listener.
                     if (mParentModuleView instanceof IFormCellListener) {
                         childCell.setListener((IFormCellListener)mParentModuleView);
                     }

                     // A hidden property gets no minimum height, so the row can collapse. A
                     // visible property backed by a ListModuleVo gets that module's cell height,
                     // scaled for the parent's context.
                     if (childProperty.isVisible(contentAccessor) == true) {
                         ModuleVo moduleVo = childModuleView.getModule();
                         if (moduleVo instanceof ListModuleVo) {
                             ListModuleVo listModuleVo = (ListModuleVo) moduleVo;
                             int height = listModuleVo.getCellHeight();
                             childCell.setMinimumHeight(SizeUtils.getOptimalHeight(parent.getContext(), height));
                         } else {
                             childCell.setMinimumHeight(0);
                         }
                     } else {
                         childCell.setMinimumHeight(0);
                     }

                     viewHolder = new ViewHolder(childCell);
                 } else {
                     Log.e(TAG, "onCreateViewHolder: viewUid is null or empty ...");
                 }
             } else {
                 Log.e(TAG, "onCreateViewHolder: childProperty is null ...");
             }
        }

        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(FormAdapter.ViewHolder holder, int position) {
        // This also runs for the submit row, which has no property, so that row only logs an error
        // and keeps the layout set when it was created.
        ChildProperty childProperty = this.mProperties.get(position);
        IContentAccessor contentAccessor = this.mParentModuleView.getMobyContext().getContentAccessor();

        if (childProperty != null) {
            if (holder.itemView instanceof FormCell) {
                // Visibility is checked again on every bind, so notifying a change for this row
                // can show or hide it after creation.
                if (childProperty.isVisible(contentAccessor) == true) {
                    // Set height if necessary ...
                    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                    // This clears the zero height that an earlier hidden bind of the same holder
                    // may have set.
                    layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                    holder.itemView.setLayoutParams(layoutParams);

                    holder.itemView.setVisibility(View.VISIBLE);
                    ((FormCell)holder.itemView).displayProperty(childProperty, true);
                } else {
                    // Collapse the hidden cell to zero height and hide it
                    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                    // Zero height together with GONE removes the row from the layout;
                    // displayProperty is not called, so the cell keeps any content from an earlier
                    // bind.
                    layoutParams.height = 0;
                    holder.itemView.setLayoutParams(layoutParams);
                    holder.itemView.setVisibility(View.GONE);
                }
            } else {
                Log.e(TAG, "onBindViewHolder: holder.itemView is not instance of FormCell");
            }
        } else {
            Log.e(TAG, "onCreateViewHolder: childProperty is null ...");
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        int result = mProperties.size();
        Log.d(TAG , "getItemCount: "+result);
        if (mIsSubmitParent) {
            return result+1; // Pour ajoute un ViewHolder pour le submit button du parent
        }
        return result;
    }

    public NavigableMap<Integer, ChildProperty> getProperties() {
        return this.mProperties;
    }

    // Provide a reference to the views for each data item
    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View v) {
            super(v);
        }
    }


    /**
     * Returning the position makes viewType equal the position. onCreateViewHolder uses it both as
     * the property key and to detect the submit row, and a holder is reused only for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
