/*
 * Shows a list of sections, each a label above a nested RecyclerView of that section's entities.
 * Section rows are inflated from a layout, and the label is styled from the property's header when
 * the property's arguments carry one. Each bind sets the label text, gives the nested list a new
 * layout manager chosen by recyclerViewType, and attaches a new ChildAdapter over the section's
 * items. That adapter gets an empty selection list, so no item in any section is shown as
 * selected.
 */
package com.zenravel.plugin.form.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.plugin.childview.ChildController;
import com.zenravel.plugin.form.R;
import com.zenravel.plugin.form.models.ChildProperty;
import com.zenravel.plugin.form.models.ChildPropertyArguments;
import com.zenravel.plugin.form.models.Header;
import com.zenravel.plugin.form.models.SectionModel;
import com.zenravel.plugin.form.utils.RecyclerViewType;

import java.util.ArrayList;

public class SectionRecyclerViewAdapter extends RecyclerView.Adapter<SectionRecyclerViewAdapter.SectionViewHolder> {

    private IMobyActivity mIMobyActivity;
    /**
     * Taken from the activity once, in the constructor, and used for the nested layout managers
     * and for sizing the header.
     */
    private Context context;
    private RecyclerViewType recyclerViewType;
    private ArrayList<SectionModel> sectionModelArrayList;

    /**
     * Must be non-null: onCreateViewHolder reads its arguments without a check, and it is handed
     * to every nested ChildAdapter.
     */
    private ChildProperty mProperty;
    private ChildController mChildModuleView;

    public SectionRecyclerViewAdapter(IMobyActivity mobyActivity, ChildController childModuleView, RecyclerViewType recyclerViewType, ChildProperty property, ArrayList<SectionModel> list) {
        this.mIMobyActivity = mobyActivity;
        this.context = mIMobyActivity.getContext();
        this.recyclerViewType = recyclerViewType;
        this.sectionModelArrayList = list;
        this.mProperty = property;
        this.mChildModuleView = childModuleView;
    }

    @Override
    public SectionRecyclerViewAdapter.SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.section_custom_row_layout, parent, false);

        // Without arguments or without a header, the row keeps the styling from the inflated
        // layout.
        ChildPropertyArguments arguments = this.mProperty.getArguments();

        if (arguments != null) {
            Header header = arguments.getHeader();
            if (header != null) {
                return new SectionViewHolder(view, header);
            } else {
                return new SectionViewHolder(view);
            }
        } else {
            return new SectionViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(SectionRecyclerViewAdapter.SectionViewHolder holder, int position) {

        final SectionModel sectionModel = sectionModelArrayList.get(position);
        holder.sectionLabel.setText(sectionModel.getSectionLabel());
        // The nested list does not scroll on its own; the outer list moves it as part of the row.
        holder.itemRecyclerView.setHasFixedSize(true);
        holder.itemRecyclerView.setNestedScrollingEnabled(false);

        // A new layout manager is set on every bind and replaces the one from any earlier bind of
        // this holder; GRID uses three columns.
        switch (this.recyclerViewType) {
            case LINEAR_VERTICAL:
                LinearLayoutManager linearLayoutManagerVertical =
                        new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                holder.itemRecyclerView.setLayoutManager(linearLayoutManagerVertical);
                break;
            case LINEAR_HORIZONTAL:
                LinearLayoutManager linearLayoutManagerHorizontal =
                        new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                holder.itemRecyclerView.setLayoutManager(linearLayoutManagerHorizontal);
                break;
            case GRID:
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                holder.itemRecyclerView.setLayoutManager(gridLayoutManager);
                break;
        }

        // A new ChildAdapter is built on every bind with the same controller and property for all
        // sections; only the item list differs between rows.
        ChildAdapter childItemAdapter = new ChildAdapter(this.mIMobyActivity,
                                                         this.mChildModuleView,
                                                         sectionModel.getItemArrayList(),
                                                         new ArrayList(),
                                                         this.mProperty);

        holder.itemRecyclerView.setAdapter(childItemAdapter);

    }

    @Override
    public int getItemCount() {

        return sectionModelArrayList.size();

    }

    class SectionViewHolder extends RecyclerView.ViewHolder {

        private TextView sectionLabel;
        private RecyclerView itemRecyclerView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            sectionLabel = (TextView) itemView.findViewById(R.id.section_label);
            itemRecyclerView = (RecyclerView) itemView.findViewById(R.id.item_recycler_view);
        }

        /**
         * Used when the property has a header; the label is styled once, here at creation and not
         * on bind, so header settings reach only rows created afterwards.
         */
        public SectionViewHolder(View itemView, Header header) {
            super(itemView);
            sectionLabel = (TextView) itemView.findViewById(R.id.section_label);
            setupSectionLabel(header);
            itemRecyclerView = (RecyclerView) itemView.findViewById(R.id.item_recycler_view);
        }

        private void setupSectionLabel(Header header) {
            if (header != null) {
                // The row is inflated without being attached to the parent, so getRootView returns
                // the row's own top view and the whole row takes the header background.
                this.sectionLabel.getRootView().setBackgroundColor(header.getBackgroundColor());
                // All four header insets, top and bottom included, pass through getOptimalWidth
                // and become the label's padding.
                int optimalLeft = SizeUtils.getOptimalWidth(context, header.left());
                int optimalTop = SizeUtils.getOptimalWidth(context, header.top());
                int optimalRight = SizeUtils.getOptimalWidth(context, header.right());
                int optimalBottom = SizeUtils.getOptimalWidth(context, header.bottom());
                sectionLabel.setPadding(optimalLeft, optimalTop, optimalRight, optimalBottom);

                Typeface font = header.getFont(context);
                if (font != null) {
                    sectionLabel.setTypeface(font);
                }

                sectionLabel.setTextColor(header.getTextColor());
                // The header's textSize field is applied as scaled pixels.
                sectionLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, header.textSize);
            }
        }

    }
}
