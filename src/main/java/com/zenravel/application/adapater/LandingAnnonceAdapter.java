/*
 * Grid adapter that gives the last position its own cell, built around a promo cell controller,
 * while every other position uses the base grid cells. getItemViewType marks the last position as
 * type 0. onCreateViewHolder turns type 0 into a LandingAnnonceViewHolder. onBindViewHolder then
 * makes that holder's first content view visible after the base binding has run.
 */
package com.zenravel.application.adapater;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.module.GridController;
import com.zenravel.core.ui.view.module.grid.GridModuleAdapter;
import com.zenravel.core.ui.view.module.grid.GridViewHolder;

public class LandingAnnonceAdapter extends GridModuleAdapter {


    private static final String TAG = LandingAnnonceAdapter.class.getName();
    private MobyController<RelativeLayout> promoCellController;


    public LandingAnnonceAdapter(GridController parent, MobyController<RelativeLayout> promoCellController) {
        super(parent);
        this.promoCellController = promoCellController;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GridViewHolder viewHolder = null;
        RelativeLayout view = new RelativeLayout(parent.getContext());
        // Type 0 comes only from the last position. Its holder gets a new RelativeLayout as
        // container and is built with view type 1.
        if (viewType == 0) {
            viewHolder = new LandingAnnonceViewHolder(getParent(), promoCellController, view, 1);
        } else {
            viewHolder = super.onCreateViewHolder(parent, viewType);
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(GridViewHolder viewHolder, int position) {
        // The base binding runs first, so the visibility change below is applied after it and is
        // not overwritten by it.
        super.onBindViewHolder(viewHolder, position);
        if(position == getItemCount() - 1 && viewHolder instanceof LandingAnnonceViewHolder) {
            ((LandingAnnonceViewHolder)viewHolder).getContentView(0).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items, position 4 gets type 0 and positions 0 to 3 get type 1. With no items, no
        // position reaches type 0.
        return position == getItemCount() -1 ? 0 : 1;
    }


    public class LandingAnnonceViewHolder extends GridViewHolder {

        /**
         * Keeps the controller given at construction, so binding can use it in place of the one
         * passed in.
         */
        MobyController<RelativeLayout> mModuleView;
        public LandingAnnonceViewHolder(GridController controller, MobyController<RelativeLayout> moduleView, ViewGroup view, int viewType) {
            super(controller, moduleView, view, viewType);
            mModuleView = moduleView;
        }

        @Override
        public void updateViewWithMobyt(MobyController controller, int position, IEntity entity) {
            // The controller argument is ignored and the stored promo controller is used instead,
            // so this cell is always rendered with the promo layout.
            super.updateViewWithMobyt(mModuleView, position, entity);
        }
    }
}
