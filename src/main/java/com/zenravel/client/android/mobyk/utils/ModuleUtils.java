/*
 * Static helpers that draw a module's custom bar and its backgrounds. drawCustomBar gets a bar
 * controller from ComponentFactory and sizes it to the screen width and the body's bar height. It
 * pins the bar to the bottom when asked, adds, draws and fills it, and can offset its elements by
 * the status bar height. Module backgrounds use the view id bg_module_view and cell backgrounds
 * use cell_bg_module_view. Each drawing method first removes any view found with that id, so
 * redrawing replaces the old image instead of stacking a second one. A skin is drawn as a
 * full-size CENTER_CROP ImageView; a color or shade is set on the container itself.
 */
package com.zenravel.client.android.mobyk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.factory.ComponentFactory;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.client.android.mobyk.view.module.submodule.CustomBarController;
import com.zenravel.mobyk.R;

public class ModuleUtils {

    /**
     * permet de dessiner la barre du haut/du bas qui peut accueillir des elementsByUid de type flashMobyt
     */
    public static CustomBarController<? extends ViewGroup> drawCustomBar(final IMobyActivity activity, RelativeLayout containerBarsCustom, final BodyController bodyController, MobyController.PageLayoutManager pageLayoutManager) {

        final CustomBarController<? extends ViewGroup> subHeaderController = ComponentFactory.getInstance().getSubHeaderView(activity, bodyController.getBodyModule().subHeaderVo, pageLayoutManager);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(SizeUtils.getScreenWidth(activity.getContext()), bodyController.getCustomBarHeight());
        // Only the exact position string "bottom" pins the bar to the parent's bottom edge; any
        // other value leaves it at the RelativeLayout default top.
        if (subHeaderController.getSubheaderModuleVo().getPosition().equals("bottom"))
            {layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = 0;}
        containerBarsCustom.addView(subHeaderController.getBaseView(), layoutParams);
        subHeaderController.draw();
        subHeaderController.updateMobytContentOfView(subHeaderController.getElementContainer(), null);

        // With the body tag, elements tagged as the bar background grow by the status bar height
        // and all others move down by it. With a 24px status bar, a 56px background becomes 80px
        // and an element at top margin 10 moves to 34.
        if (bodyController.getBodyModule().getTags().contains("$CUSTOMBAR_ADJUST")){
            for (ElementVo element: subHeaderController.getModule().getElements()){
                // Each element of the bar module must have a view tagged with its uid, because the
                // result is dereferenced without a null check.
                View view = subHeaderController.getElementContainer().findViewWithTag(element.getUid());
                ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
                if(element.getTags().contains("$CUSTOMBAR_ADJUST_BG_ELT")){
                    layoutParams1.height += SizeUtils.getStatusBarHeight(activity.getContext());
                }else{
                    layoutParams1.topMargin += SizeUtils.getStatusBarHeight(activity.getContext());
                }
                view.setLayoutParams(layoutParams1);
            }

        }



        return subHeaderController;
    }

    /**
     * permet de dessiner le background d'un module
     *
     * @param viewToDraw view support(cell ou module) à dessiner
     */
    public static void drawBgInView(IMobyContext context, ModuleVo moduleVo, ViewGroup viewToDraw) {

        // The three checks are independent string matches on the background type; any other value
        // leaves the view's background unchanged.
        if (moduleVo.getBgType().equals("bgcolor"))
            drawBGColor(moduleVo.getBackgroundColor(), viewToDraw);
        if ( moduleVo.getBgType().equals("bgshade"))
            drawBGShade(moduleVo.getBGShade(), viewToDraw);
        // A skin background is drawn only when a skin id is set; with no id, the current
        // background stays.
        if ( moduleVo.getBgType().equals("bgskin") && moduleVo.getSkinId() != null) {
            drawBGSkin(context, MediaUtils.getSkinDrawable(context, moduleVo.getSkinId()), viewToDraw);
        }

    }

    public static void drawBGSkin(IMobyContext context, Drawable drawable, ViewGroup viewToDraw) {
        // on retire le bg s'il est déjà présent

        ImageView bgView = (ImageView) viewToDraw.findViewById(R.id.bg_module_view);

        // An existing background image is detached from its actual parent, so a repeated call
        // replaces it rather than adding a second image.
        if (bgView != null && bgView.getParent()!=null) {
            ViewGroup parent = (ViewGroup) bgView.getParent();
            parent.removeView(bgView);
        }

        bgView = new ImageView(context.getContext());
        bgView.setId(R.id.bg_module_view);
        bgView.setImageDrawable(drawable);
        bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Only RelativeLayout and ConstraintLayout containers get the new image; for any other
        // container the old image is removed and nothing is added.
        if (viewToDraw instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            viewToDraw.addView(bgView, layoutParams);
            ViewUtils.moveToBack(bgView);
        } else if (viewToDraw instanceof ConstraintLayout) {
             ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            viewToDraw.addView(bgView, layoutParams);
            ViewUtils.moveToBack(bgView);
        }
    }

    public static void drawBGColor(Integer backgroundColor, ViewGroup viewToDraw) {
        // on retire le bg s'il est déjà présent

        ImageView bgView = (ImageView) viewToDraw.findViewById(R.id.bg_module_view);

        if (bgView != null && bgView.getParent()!=null) {
            ViewGroup parent = (ViewGroup) bgView.getParent();
            parent.removeView(bgView);
        }
        // The background drawable is cleared before the color is set on the container itself.
        CompatibilityUtils.setDrawable(viewToDraw, null);
        viewToDraw.setBackgroundColor(backgroundColor);
    }

    public static void drawBGShade(BGShadeVo gradientVo, ViewGroup viewToDraw) {
        // on retire le bg s'il est déjà présent

        ImageView bgView = (ImageView) viewToDraw.findViewById(R.id.bg_module_view);

        if (bgView != null && bgView.getParent()!=null) {
            ViewGroup parent = (ViewGroup) bgView.getParent();
            parent.removeView(bgView);
        }

        // The gradient is built from gradientVo by ViewUtils and applied to the container after
        // the old image is removed.
        ViewUtils.addGradientToView(viewToDraw, gradientVo);
    }

    public static void drawBGCell(IMobyContext context, ListModuleVo listModuleVo, ViewGroup viewToDraw) {
        // A radius of 0 fails the > 0 checks below, so the cell gets square corners.
        drawBGCell(context, listModuleVo, viewToDraw, 0);
    }

    public static void drawBGCell(IMobyContext context, ListModuleVo listModuleVo, ViewGroup viewToDraw, int roundedRadius) {

            // Cell types are matched exactly; an unrecognised type leaves the cell untouched, and
            // the skin branch ignores roundedRadius.
            if  (listModuleVo.getCellBgType().equals("cellbgskin")) {
                Drawable drawable = context.getResourcesResolver().getSkin(context.getContext(), listModuleVo.getCellSkinId(), -1, -1);
                drawBGCellSkin(context, drawable, viewToDraw);
            } else if (listModuleVo.getCellBgType().equals("cellbgcolor")) {
                drawBGCellColor(context.getContext(), listModuleVo.getCellBackgroundColor(), viewToDraw, roundedRadius);
            } else if (listModuleVo.getCellBgType().equals("cellbgshade"))
                drawBGCellShade(context.getContext(), listModuleVo.getCellBGShade(), viewToDraw, roundedRadius);
    }

    public static void drawBGCellSkin(IMobyContext context, Drawable drawable, ViewGroup viewToDraw) {
        // on retire le bg s'il est déjà présent

        ImageView bgView = (ImageView) viewToDraw.findViewById(R.id.cell_bg_module_view);

        if (bgView != null && bgView.getParent()!=null) {
            ViewGroup parent = (ViewGroup) bgView.getParent();
            parent.removeView(bgView);
        }

        bgView = new ImageView(context.getContext());
        bgView.setId(R.id.cell_bg_module_view);
        bgView.setImageDrawable(drawable);
        bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // RelativeLayout params are used whatever the container's class is.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        viewToDraw.addView(bgView, layoutParams);
        ViewUtils.moveToBack(bgView);

    }

    public static void drawBGCellColor(Context context, Integer backgroundColor, ViewGroup viewToDraw, int roundedRadius) {
        // on retire le bg s'il est déjà présent

        ImageView bgView = (ImageView) viewToDraw.findViewById(R.id.cell_bg_module_view);

        if (bgView != null && bgView.getParent()!=null) {
            ViewGroup parent = (ViewGroup) bgView.getParent();
            parent.removeView(bgView);
        }

        CompatibilityUtils.setDrawable(viewToDraw, null);

        // Only a positive radius uses a GradientDrawable, whose corner radius is scaled with
        // SizeUtils.getOptimalFontSize; zero or negative gives a plain color fill.
        if (roundedRadius > 0){
            GradientDrawable shape = new GradientDrawable();

            shape.setCornerRadius(SizeUtils.getOptimalFontSize(context, roundedRadius));
            shape.setColor(backgroundColor);
            viewToDraw.setBackground(shape);
        }else
            viewToDraw.setBackgroundColor(backgroundColor);
    }

    public static void drawBGCellShade(Context context, BGShadeVo gradientVo, ViewGroup viewToDraw, int roundedRadius) {
        // on retire le bg s'il est déjà présent

        ImageView bgView = (ImageView) viewToDraw.findViewById(R.id.cell_bg_module_view);

        if (bgView != null && bgView.getParent()!=null) {
            ViewGroup parent = (ViewGroup) bgView.getParent();
            parent.removeView(bgView);
        }

        PaintDrawable gradient = ViewUtils.getGradient(gradientVo);
        if (roundedRadius > 0)
            gradient.setCornerRadius(SizeUtils.getOptimalFontSize(context, roundedRadius));
        viewToDraw.setBackground(gradient);
    }
}
