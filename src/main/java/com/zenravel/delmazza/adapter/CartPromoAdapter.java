/*
 * Shows a grid of entities through the base grid adapter and appends one extra row after them.
 * That last row always reports view type 0. When a promo cell controller was given, it is built as
 * a CartPromoViewHolder, whose label tagged CONFIRMATION_MSG receives the confirmation and
 * condition texts at bind time. The message setters only store strings, so they take effect on the
 * next bind of the last row and should be called before the list is (re)bound.
 */
package com.zenravel.delmazza.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.element.LabelElementView;
import com.zenravel.core.ui.view.module.GridController;
import com.zenravel.core.ui.view.module.grid.ColumnGridView;
import com.zenravel.core.ui.view.module.grid.GridModuleAdapter;
import com.zenravel.core.ui.view.module.grid.GridViewHolder;

import java.util.List;

public class CartPromoAdapter extends GridModuleAdapter   {
    private static final String TAG = CartPromoAdapter.class.getName();
    /**
     * Both messages start empty, so binding before the setters run still produces a non-empty
     * label text made of a newline and empty parentheses.
     */
    private String confirmationMessage = "";
    private String conditionMessage = "";
    IEntity discountEntity;
    private MobyController<RelativeLayout> promoCellController;

    public CartPromoAdapter(GridController gridModuleView) {
        super(gridModuleView);
    }

    public CartPromoAdapter(GridController gridModuleView, MobyController<RelativeLayout> promoCellController) {
        super(gridModuleView);
        this.promoCellController = promoCellController;
    }

    public void setConfirmationMessage(String confirmationMessage) {
        this.confirmationMessage = confirmationMessage;
    }

    public void setConditionMessage(String conditionMessage) {
        this.conditionMessage = conditionMessage;
    }

    public void setDiscountEntity(IEntity discountEntity) {
        this.discountEntity = discountEntity;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout layout = new RelativeLayout(parent.getContext());
        // Without a promo controller the extra last row falls through to the base holder, so it
        // never receives the promo text.
        if(viewType == 0 && promoCellController != null){
            //PROMO ITEM
            return new CartPromoViewHolder(getParent(),promoCellController,layout,1);
        }

        //NORMAL ITEM
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        // Skips the base bind when there are no base entities, leaving only the extra row.
        if (super.getItemCount() > 0) {
            super.onBindViewHolder(holder, position);
        }

        // Only the final position, the one added by getItemCount, gets the promo text; for example
        // with 3 entities the count is 4 and position 3 is the one matched.
        if( ( getItemCount()-1 ) == position ){

            if(holder instanceof CartPromoViewHolder) {

                ColumnGridView gridViewElementView = holder.getContentView(0);
                // Makes the promo content visible, then fills it with the confirmation, a newline
                // and the condition in parentheses, e.g. "Order saved" and "min 10 items" give
                // "Order saved\n(min 10 items)".
                gridViewElementView.setVisibility(View.VISIBLE);

                ((CartPromoViewHolder) holder).setValue("CONFIRMATION_MSG", confirmationMessage+"\n"+"("+conditionMessage+")");
            }
        }

    }

    @Override
    public int getItemCount() {
        return super.getItemCount()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position-based, so the extra row's slot moves as entities change; every other row is
        // type 1, which is the type the base onCreateViewHolder receives.
        if( position == (getItemCount()-1) ){
            return 0;
        }
        return 1;
    }

    public class CartPromoViewHolder extends GridViewHolder{

        MobyController<RelativeLayout> mModuleView;

        public CartPromoViewHolder(GridController parent, MobyController<RelativeLayout> moduleView, ViewGroup itemView, int contentViewCount) {
            super(parent, moduleView, itemView, contentViewCount);
            this.mModuleView = moduleView;
        }

        /**
         * Looks up views carrying tag inside content view 0 and writes value into the first one,
         * which must be a LabelElementView or the cast fails. Null or empty values are ignored, so
         * the label keeps whatever text it already had.
         */
        public void setValue(String tag, String value){
            if(mModuleView != null) {
                List<ElementViewInterface> viewWithTag = mModuleView.findViewWithTag(getContentView(0), tag);
                if(viewWithTag != null && !viewWithTag.isEmpty()){
                    LabelElementView labelElementView = (LabelElementView) viewWithTag.get(0);
                    if(value != null && !value.isEmpty()) {
                        labelElementView.setContent(value, ElementContentTypeEnum.VALUE);
                    }
                }
            }
        }
    }
}
