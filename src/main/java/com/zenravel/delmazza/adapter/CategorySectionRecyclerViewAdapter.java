/*
 * Lists products grouped into sections, one row per entry of categoryKeys and in that order. Each
 * row holds a header drawn by a controller, with a separate controller for the first section, and
 * a nested vertical RecyclerView of that category's entities. At bind time the category key
 * selects its entity list from entitiesByCategories and its header entity from
 * taxonomyEntitiesDictionary. The base adapter's entity list is replaced with that section's list
 * before the base bind runs. The collections are kept by reference, so they must stay consistent
 * with each other, and categoryKeys and entitiesByCategories must be non-null.
 */
package com.zenravel.delmazza.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenravel.chillshack.R;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.module.GridController;
import com.zenravel.core.ui.view.module.grid.ColumnGridView;
import com.zenravel.core.ui.view.module.grid.GridModuleAdapter;
import com.zenravel.core.ui.view.module.grid.GridViewHolder;
import com.zenravel.plugin.form.utils.RecyclerViewItemClickSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategorySectionRecyclerViewAdapter extends GridModuleAdapter {
    private static final String TAG = CategorySectionRecyclerViewAdapter.class.getName();
    private HashMap<String, List<IEntity>>entitiesByCategories;
    private MobyController<ConstraintLayout> headerController;
    private MobyController<ConstraintLayout> firstCategoryHeaderController;
    private ArrayList<String> categoryKeys;
    private HashMap<String, IEntity> taxonomyEntitiesDictionary;
    private IMobyContext iMobyContext;

    public CategorySectionRecyclerViewAdapter(GridController gridModuleView, IMobyContext iMobyContext, MobyController<ConstraintLayout> headerController, MobyController<ConstraintLayout> firstCategoryHeaderController, HashMap<String, List<IEntity>> entitiesByCategories,ArrayList<String>categoryKeys,HashMap<String, IEntity> taxonomyEntitiesDictionary) {
        super(gridModuleView);
        this.iMobyContext = iMobyContext;
        this.entitiesByCategories = entitiesByCategories;
        this.headerController = headerController;
        this.firstCategoryHeaderController = firstCategoryHeaderController;
        this.categoryKeys = categoryKeys;
        this.taxonomyEntitiesDictionary = taxonomyEntitiesDictionary;
    }

    @Override
    public CategorySectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item Layout
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Every section row inflates the same layout; the view type only decides which header
        // controller draws into it.
        View v = layoutInflater.inflate(R.layout.section_custom_row_layout, parent, false);

        // Type 0 is given only to position 0, so only the first section gets the first-category
        // header controller.
        if(viewType == 0) {
            return new CategorySectionViewHolder(getParent(), firstCategoryHeaderController, (ViewGroup) v, 1);
        } else {
            return new CategorySectionViewHolder(getParent(), headerController, (ViewGroup) v, 1);
        }
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        // The position indexes categoryKeys; a key missing from entitiesByCategories yields null
        // entities.
        String categoryKey = categoryKeys.get(position);
        List<IEntity> entities = entitiesByCategories.get(categoryKey);
        // Setting the shared entity list before super.onBindViewHolder makes the base bind work on
        // this section's entities; reversing the two calls would bind against the previous
        // section's list.
        this.setEntities(entities);

        super.onBindViewHolder(holder, position);

        // With null entities the header and nested list are left untouched, so a recycled holder
        // keeps showing its earlier section.
        if (entities != null) {
            if(holder instanceof CategorySectionViewHolder){
                CategorySectionViewHolder categorySectionViewHolder = (CategorySectionViewHolder)holder;
                //Category txt view
                categorySectionViewHolder.setViewHolderContentWithEntity(taxonomyEntitiesDictionary.get(categoryKey));
                //Section content
                categorySectionViewHolder.displayProducts(entities);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per category key, not per entity.
        return categoryKeys.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0) {
            return 0;
        }
        return 1;
    }


    //Category section ViewHolder Class
    public class CategorySectionViewHolder extends GridViewHolder {

        private GridModuleAdapter mAdapter;
        //Header view
        private MobyController mModuleView;
        //Section Container View
        private ConstraintLayout mContainerSection;

        //RecyclerView Item
        private RecyclerView mRecyclerViewItem;

        /**
         * Finds the section container and nested list in the inflated layout, so that layout must
         * contain containerSection and recyclerViewItem. Nested scrolling is turned off so the
         * inner list does not scroll on its own inside the outer one. The header elements are
         * drawn into the container once here; with a null controller nothing is drawn and
         * mModuleView stays null.
         */
        public CategorySectionViewHolder(GridController parent, MobyController<ConstraintLayout> moduleView, ViewGroup itemView, int contentViewCount) {
            super(parent,moduleView,itemView, contentViewCount);
            mContainerSection = (ConstraintLayout)itemView.findViewById(R.id.containerSection);
            mRecyclerViewItem = (RecyclerView)itemView.findViewById(R.id.recyclerViewItem);
            // Tells RecyclerView that the inner list's own size does not change with its adapter
            // contents.
            mRecyclerViewItem.setHasFixedSize(true);
            mRecyclerViewItem.setNestedScrollingEnabled(false);

            addItemClickListener();

            if(moduleView != null){
                this.mModuleView = (MobyController) moduleView;
                ((MobyController) mModuleView).drawElementsInGroupView(mContainerSection);
            }
         }

         /**
          * Binds the header entity into content view 0 through the stored header controller. It is
          * called on each bind with the category's taxonomy entity, which is null when the
          * dictionary has no entry for the key.
          */
         void setViewHolderContentWithEntity(IEntity entity) {
            ColumnGridView gridViewElementView = getContentView(0);
            gridViewElementView.updateViewWithMobyt(mModuleView, entity);
         }

        /**
         * Rebuilds the inner list on every bind: a fresh vertical, non-reversed layout manager and
         * a new base GridModuleAdapter sharing the outer adapter's grid controller, so product
         * rows render the same way as the outer grid's cells.
         */
        void displayProducts(List<IEntity> entities) {
            Context context =   iMobyContext.getContext();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            mRecyclerViewItem.setLayoutManager(linearLayoutManager);

            mAdapter =  new GridModuleAdapter(CategorySectionRecyclerViewAdapter.this.getParent());
            mAdapter.setEntities(entities);
            mRecyclerViewItem.setAdapter(mAdapter);
        }

        private void addItemClickListener() {
            // Click support is attached once per holder at construction; the listener only logs,
            // so item clicks have no other effect here.
            RecyclerViewItemClickSupport itemClickSupport =  RecyclerViewItemClickSupport.addTo(mRecyclerViewItem);
            mRecyclerViewItem.setLongClickable(true);
            itemClickSupport.setOnItemClickListener(new RecyclerViewItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    Log.d(TAG, "onItemClicked: RecyclerViewItemClickSupport");
                }

            });
        }

    }
}
