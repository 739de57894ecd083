/*
 * Holds one slider cell: a RelativeLayout content view added inside the item view, into which a
 * child controller draws its elements. The controller-taking constructors build that content view
 * and draw its elements once, and updateViewWithMobyt later fills those same views with one
 * entity's data and can resize the cell. The controller is kept through a weak reference, and
 * getModuleView and updateViewWithMobyt depend on one of the constructors that set it.
 */
package com.zenravel.plugin.richui.rich_ui.legacy.slider;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.utils.ModuleUtils;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.ui.view.element.LabelElementView;

import java.lang.ref.WeakReference;
import java.util.List;

public class MKSliderPluginViewHolder extends RecyclerView.ViewHolder {


    WeakReference<MobyController> mModuleContextRef;
    RelativeLayout mContentView;
    /**
     * Uid of the entity bound most recently, recorded on each update.
     */
    String mSelectedMobytUid;

    public MKSliderPluginViewHolder(View itemView) {
        super(itemView);
    }

    public RelativeLayout getContentView() {
        return mContentView;
    }




    public MobyController getModuleView() {
        return mModuleContextRef.get();
    }


    public MKSliderPluginViewHolder(MobyController pModuleView, ViewGroup pParentView) {
        super(pParentView);

        mModuleContextRef = new WeakReference<>(pModuleView);


        mContentView = new RelativeLayout(pParentView.getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        GradientDrawable gd = new GradientDrawable();
        // This constructor rounds the item view's corners with a fixed radius of 10 on a plain
        // drawable, while the three-argument one draws the module's cell background on the content
        // view with a caller-given radius.
        gd.setCornerRadius(10);

        pParentView.setBackground(gd);
        pParentView.addView(mContentView, layoutParams);

        // Elements are drawn before the tag search so that rePositionElementWithTag can find them
        // in the content view.
        pModuleView.drawElementsInGroupView(mContentView);

        rePositionElementWithTag(pModuleView, "WRAP_CONTENT");

    }

    public MKSliderPluginViewHolder(MobyController pModuleView, ViewGroup pParentView, double cornerRadius) {
        super(pParentView);

        mModuleContextRef = new WeakReference<>(pModuleView);


        mContentView = new RelativeLayout(pParentView.getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        pParentView.addView(mContentView, layoutParams);

        // The background is drawn on the content view after it is added to the item view, using
        // the controller's activity and its module cast to ListModuleVo.
        ModuleUtils.drawBGCell(
                mModuleContextRef.get().getMobyContext(),
                (ListModuleVo) mModuleContextRef.get().getModule(),
                mContentView,
                (int)cornerRadius);

        pModuleView.drawElementsInGroupView(mContentView);

        rePositionElementWithTag(pModuleView, "WRAP_CONTENT");

    }

    /**
     * Only the first view carrying the tag is changed, and only when it is a LabelElementView: its
     * height becomes WRAP_CONTENT so the label sizes to its text. Other matches and other view
     * types are left alone.
     */
    private void rePositionElementWithTag(MobyController pModuleView, String pTag) {

        List elementViewInterfaces = pModuleView.findViewWithTag(mContentView, pTag);
        if (elementViewInterfaces != null && !elementViewInterfaces.isEmpty()) {
            ElementViewInterface elementVi = (ElementViewInterface) elementViewInterfaces.get(0);

            if (elementVi instanceof LabelElementView) {
                View eV = (View) elementVi;

                ViewGroup.LayoutParams lParams = eV.getLayoutParams();
                lParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                eV.setLayoutParams(lParams);
            }

        }
    }



    public void updateViewWithMobyt(IEntity pMobyt,double height,double width) {
        mSelectedMobytUid = pMobyt.getUid();
        // Sizes are truncated to whole pixels, so a width of 180.9 becomes 180.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int)width,
                (int)height);
        mContentView.setLayoutParams(layoutParams);

        mModuleContextRef.get().updateMobytContentOfView(mContentView, pMobyt);
    }

    public void updateViewWithMobyt(IEntity pMobyt) {
        mSelectedMobytUid = pMobyt.getUid();

        mModuleContextRef.get().updateMobytContentOfView(mContentView, pMobyt);
    }
}
