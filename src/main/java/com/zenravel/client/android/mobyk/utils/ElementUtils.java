/*
 * Resolves selectors to the element views of a module, and builds the layered background drawables
 * for an element's normal, selected and pressed states. selectElements resolves the selector's
 * path to a ModuleAccessorFacade, then hands off to id, tag or filter matching; each matcher walks
 * the module's ElementVo list in order and finds each view in the container by its uid tag,
 * skipping elements that have no view. The background builders choose color, shade or skin from a
 * type string and build a rounded ShapeDrawable, or a skin drawable, as the bottom layer. When the
 * element has a border, a border layer is added on top. Percent alphas from the model are turned
 * into a 0..1 factor, and then into the 0..255 range.
 */
package com.zenravel.client.android.mobyk.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.facade.accessor.ElementAccessorFacade;
import com.zenravel.client.android.mobyk.facade.accessor.ModuleAccessorFacade;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.object.action.instruction.selector.ISelector;
import com.zenravel.client.android.mobyk.object.action.instruction.selector.SelectorByFilterVo;
import com.zenravel.client.android.mobyk.object.action.instruction.selector.SelectorByIdVo;
import com.zenravel.client.android.mobyk.object.action.instruction.selector.SelectorByTagVo;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.plugin.condition.ConditionParser;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.path.parser.PathParser;

import java.util.ArrayList;
import java.util.List;

public class ElementUtils {

    private static final String TAG = "ElementUtils";

    /**
     * Return elements by args
     *
     * @param mContentAccessor
     * @param mSelector
     * @return List of ElementView
     */
    public static List<ElementViewInterface> selectElements(IContentAccessor mContentAccessor, ISelector mSelector) {
        // Starts empty, so an unresolved target, or a selector type with no case below, yields an
        // empty list rather than null.
        List<ElementViewInterface> result = new ArrayList<>();
        PathParser pathParser = new PathParser(mContentAccessor);
        // The path can resolve to any object, or to null, so the type check below guards the cast.
        Object target = pathParser.parseAccessorFacade(mSelector.getPathContainer());

        // isAssignableFrom also accepts subclasses of ModuleAccessorFacade.
        if (target != null && ModuleAccessorFacade.class.isAssignableFrom(target.getClass())) {
            ModuleAccessorFacade mMobyk = (ModuleAccessorFacade) target;
            // Each case casts the selector to the class that matches its type tag, so
            // getSelectorType must agree with the selector's concrete class.
            switch (mSelector.getSelectorType()) {
                case BY_ID:
                    SelectorByIdVo selectorById = (SelectorByIdVo) mSelector;
                    result = getElementsById(selectorById, mMobyk);
                    break;
                case TAG:
                    SelectorByTagVo selectorByTag = (SelectorByTagVo) mSelector;
                    result = getElementsByTag(selectorByTag, mMobyk);
                    break;
                case FILTER:
                    SelectorByFilterVo selectorByFilter = (SelectorByFilterVo) mSelector;
                    result = getElementsByFilter(mContentAccessor, selectorByFilter, mMobyk);
                    break;
            }
        } else {
            // Only logged; the caller still gets the empty list.
            Log.e(TAG, "Error : " + target + " must be an MobyController");
        }

        return result;
    }

    /**
     * In inverse mode every view is added first and then removed if it carries any listed tag. In
     * normal mode a view is added once if it carries at least one listed tag. Example with tags
     * [a, b] and a view tagged only b: normal mode adds it when b is checked, while inverse mode
     * adds it and then removes it when b is checked.
     */
    private static List<ElementViewInterface> getElementsByTag(SelectorByTagVo vo, ModuleAccessorFacade mMoby) {
        List<ElementViewInterface> list = new ArrayList();

        // add or remove on loop on elements
        for (ElementVo e : mMoby.getModule().getModule().getElements()) {
            // Views are looked up by element uid; an element with no view in the container is
            // ignored in both modes.
            ElementViewInterface ev = (ElementViewInterface) mMoby.getContainer().findViewWithTag(e.getUid());
            if (ev == null)
                continue;
            // add each element of module on selector
            if (vo.isInverse())
                list.add(ev);

            // loop on Tags
            for (String s : vo.getTags()) {
                // if element have selected tag
                if (ev.containTag(s)) {
                    // In inverse mode a second matching tag calls remove on a view already
                    // removed, which just returns false.
                    if (vo.isInverse())
                        list.remove(ev);
                    else if (!list.contains(ev))
                        list.add(ev);
                }
            }
        }

        return list;
    }

    private static List<ElementViewInterface> getElementsByFilter(IContentAccessor mContentAccessor, SelectorByFilterVo selectorByFilter, ModuleAccessorFacade mMoby) {
        // One parser is reused for every element; only its relative accessor changes between
        // elements.
        ConditionParser mConditionResolver = new ConditionParser(mContentAccessor);
        List<ElementViewInterface> list = new ArrayList<>();

        for (ElementVo e : mMoby.getModule().getModule().getElements()) {
            ElementViewInterface ev = (ElementViewInterface) mMoby.getContainer().findViewWithTag(e.getUid());
            if (ev == null)
                continue;
            ElementAccessorFacade mAF = new ElementAccessorFacade(ev);
            // Must run before isTrueCondition, so that relative paths in the condition resolve
            // against the current element. After the loop the accessor is left pointing at the
            // last element visited.
            mConditionResolver.getContentAccessor().setRelativeAccessor(mAF);
            if (mConditionResolver.isTrueCondition(selectorByFilter.getCondition()))
                list.add(ev);
        }

        return list;
    }

    /**
     * Matches elements by uid against the selector's id list, honouring the selector's inverse
     * flag.
     */
    private static List<ElementViewInterface> getElementsById(SelectorByIdVo selector, ModuleAccessorFacade mController) {
        List<String> ids = selector.getValues();
        return getElements(ids, mController, selector.isInverse());
    }

    /**
     * Return the element views matching the ids
     *
     * @param ids         id of the elements
     * @param mController module holding the elements
     * @param inverse     represent if it's inverse or not
     * @return the matching element views
     */
    private static List<ElementViewInterface> getElements(List<String> ids, ModuleAccessorFacade mController, boolean inverse) {
        List<ElementViewInterface> elements = new ArrayList<>();

        for (ElementVo e : mController.getModule().getModule().getElements())
            if (ids.contains(e.getUid()) && !inverse || (!ids.contains(e.getUid()) && inverse)) {
                ElementViewInterface ev = (ElementViewInterface) mController.getContainer().findViewWithTag(e.getUid());
                // Selected uids with no view in the container are dropped silently.
                if (ev != null)
                    elements.add(ev);
            }
        return elements;
    }

    /**
     * factorAlpha is a 0..1 fraction; the shade fills a rounded shape whose corner radius is
     * scaled for the screen.
     */
    public static Drawable[] getBackgroundShadeDrawableArrayElement(Context pContext, boolean hasBorder, int borderWidthInDp, int borderColor, final float radius, final BGShadeVo mBgShade, float factorAlpha) {
        ShapeDrawable shapeDrawable = createShapeDrawable(pContext, radius, factorAlpha);

        Drawable[] layers = new Drawable[]{shapeDrawable};

        // Example: 0.5 * 255 = 127.5, which the int cast truncates to 127.
        int alpha = (int) (factorAlpha * 255.0);
        // Changes the passed BGShadeVo itself before the shader is built, so the gradient uses
        // this alpha, and the shade object keeps it afterwards.
        mBgShade.setAlpha(alpha);
        shapeDrawable.setShaderFactory(ViewUtils.getShaderGradient(mBgShade));
        // Sets the alpha again after the shader is attached; createShapeDrawable had already set
        // the same value.
        shapeDrawable.setAlpha(alpha);

        return initBorders(pContext, hasBorder, borderWidthInDp, borderColor, radius, layers);
    }

    public static Drawable[] getBackgroundColorDrawableArrayElement(Context pContext, boolean hasBorder, int borderWidthInDp, int borderColor, final float radius, int color, final float factorAlpha) {
        final ShapeDrawable shapeDrawable = createShapeDrawable(pContext, radius, factorAlpha);

        Drawable[] layers = new Drawable[]{
                shapeDrawable
        };

        // The drawable alpha set in createShapeDrawable modulates the paint's alpha at draw time,
        // so a translucent color and factorAlpha combine.
        shapeDrawable.getPaint().setColor(color);

        // Set border
        return initBorders(pContext, hasBorder, borderWidthInDp, borderColor, radius, layers);
    }

    /**
     * The bottom layer is a rounded shape with no color set, and stays so unless the skin resolves
     * to a resource id above zero.
     */
    public static Drawable[] getBackgroundSkinDrawableArrayElement(IMobyContext mMoby, boolean hasBorder, int borderWidthInDp, int borderColor, final float radius, String skinId, float factorAlpha, int rec_width, int rec_height) {
        Drawable[] layers = new Drawable[]{
                createShapeDrawable(mMoby.getContext(), radius, factorAlpha)
        };
        int res = MediaUtils.getResourceIdBySkin(mMoby.getContext(), skinId);

        // Set background
        if (res > 0) {
            SizeUtils.getOptimalSizeFloatValue(mMoby.getContext(), radius);
            // The skin drawable is built for the given rec_width by rec_height size.
            Drawable drawable = MediaUtils.getSkinDrawable(mMoby, res, rec_width, rec_height);

            drawable.setAlpha((int) (factorAlpha * 255.0));
            // Replaces the whole array, so the placeholder shape is dropped and the skin is the
            // only background layer.
            layers = new Drawable[]{
                    drawable
            };
        }

        return initBorders(mMoby.getContext(), hasBorder, borderWidthInDp, borderColor, radius, layers);
    }

    public static Drawable[] getBackgroundDrawableArrayElement(IMobyContext pIContext, ElementVo mModel, int rec_width, int rec_height) {

        // Casting to float before dividing avoids integer division. Example: alpha 40 gives 0.4,
        // later 102 after scaling by 255.
        final float alpha = (float) mModel.getBackgroundAlpha() / 100;

        Drawable[] bgDrawable = null;

        // default appears first but is taken only when the type is neither "bgShade" nor "bgSkin".
        // A null type throws NullPointerException, as any String switch does.
        switch (mModel.getBGType()) {
            default:
                bgDrawable = ElementUtils.getBackgroundColorDrawableArrayElement(pIContext.getContext(), mModel.hasBorder(), mModel.getBorderWidth(), mModel.getBorderColor(), mModel.getCornerRadius(), mModel.getBackgroundColor(), alpha);
                break;
            case "bgShade":
                bgDrawable = ElementUtils.getBackgroundShadeDrawableArrayElement(pIContext.getContext(), mModel.hasBorder(), mModel.getBorderWidth(), mModel.getBorderColor(), mModel.getCornerRadius(), mModel.getBGShade(), alpha);
                break;
            case "bgSkin":
                String skinId = mModel.getSkinId();
                bgDrawable = ElementUtils.getBackgroundSkinDrawableArrayElement(pIContext, mModel.hasBorder(), mModel.getBorderWidth(), mModel.getBorderColor(), mModel.getCornerRadius(), skinId, alpha, rec_width, rec_height);

                break;
        }

        return bgDrawable;
    }

    /**
     * Uses the selected-state background fields, but shares the normal state's border settings and
     * corner radius.
     */
    public static Drawable[] getBackgroundSelectedDrawableArrayElement(IMobyContext pIContext, ElementVo mModel, int rec_width, int rec_height) {

        final float alpha = (float) mModel.getSelectedBackgroundAlpha() / 100;

        Drawable[] bgDrawable = null;

        switch (mModel.getSelectedBGType()) {
            default:
                bgDrawable = ElementUtils.getBackgroundColorDrawableArrayElement(pIContext.getContext(), mModel.hasBorder(), mModel.getBorderWidth(), mModel.getBorderColor(), mModel.getCornerRadius(), mModel.getSelectedBackgroundColor(), alpha);
                break;
            case "bgShade":
                bgDrawable = ElementUtils.getBackgroundShadeDrawableArrayElement(pIContext.getContext(), mModel.hasBorder(), mModel.getBorderWidth(), mModel.getBorderColor(), mModel.getCornerRadius(), mModel.getSelectedBGShade(), alpha);
                break;
            case "bgSkin":
                String skinId = mModel.getSelectedSkinId();
                bgDrawable = ElementUtils.getBackgroundSkinDrawableArrayElement(pIContext, mModel.hasBorder(), mModel.getBorderWidth(), mModel.getBorderColor(), mModel.getCornerRadius(), skinId, alpha, rec_width, rec_height);
                break;
        }

        return bgDrawable;
    }

    public static Drawable getBackgroundDrawableElement(IMobyContext pIContext, ElementVo mModel, int rec_width, int rec_height) {
        // LayerDrawable draws array index 0 first, so a border layer appended at the end is
        // painted over the background.
        LayerDrawable layerDrawable = new LayerDrawable(ElementUtils.getBackgroundDrawableArrayElement(pIContext, mModel, rec_width, rec_height));

        return layerDrawable;
    }

    /**
     * Same as the normal shade builder, but reads radius and border from the model; it also
     * changes the passed shade's alpha.
     */
    public static Drawable[] getBackgroundPressedShadeDrawableArrayElement(Context pContext, ElementVo mModel, final BGShadeVo mShade, float factorAlpha) {
        ShapeDrawable shapeDrawable = createShapeDrawable(pContext, mModel.getCornerRadius(), factorAlpha);

        Drawable[] layers = new Drawable[]{shapeDrawable};

        int alpha = (int) (factorAlpha * 255.0);
        mShade.setAlpha(alpha);
        shapeDrawable.setShaderFactory(ViewUtils.getShaderGradient(mShade));
        shapeDrawable.setAlpha(alpha);

        return initPressedBorders(pContext, mModel, layers);
    }

    public static Drawable[] getBackgroundPressedColorDrawableArrayElement(Context pContext, ElementVo mModel, int color, final float factorAlpha) {
        ShapeDrawable shapeDrawable = createShapeDrawable(pContext, mModel.getCornerRadius(), factorAlpha);
        initClickBG(pContext, mModel);

        Drawable[] layers = new Drawable[]{shapeDrawable};

        shapeDrawable.getPaint().setColor(color);

        return initPressedBorders(pContext, mModel, layers);
    }

    public static Drawable[] getBackgroundPressedSkinDrawableArrayElement(IMobyContext mMoby, ElementVo mModel, String skinId, float factorAlpha, int rec_width, int rec_height) {
        Drawable[] layers = new Drawable[]{
                createShapeDrawable(mMoby.getContext(), mModel.getCornerRadius(), factorAlpha)
        };

        // Boxed result, so null is checked before the > 0 test.
        Integer res = MediaUtils.getResourceIdBySkin(mMoby.getContext(), skinId);

        // Set background
        if (res != null && res > 0) {
            SizeUtils.getOptimalSizeFloatValue(mMoby.getContext(), mModel.getCornerRadius());

            Drawable drawable = MediaUtils.getSkinDrawable(mMoby, res, rec_width, rec_height);

            drawable.setAlpha((int) (factorAlpha * 255.0));

            layers = new Drawable[]{
                    drawable
            };
        }

        return initPressedBorders(mMoby.getContext(), mModel, layers);
    }

    public static Drawable[] getBackgroundPressedDrawableArrayElement(IMobyContext pIContext, ElementVo mModel, int rec_width, int rec_height) {
        Drawable[] bgDrawable = null;
        // The clicked alpha percent is divided by 100 in each branch; the border comes from the
        // model's normal border fields.
        switch (mModel.getClickedBGType()) {
            default:
                bgDrawable = ElementUtils.getBackgroundPressedColorDrawableArrayElement(pIContext.getContext(), mModel, mModel.getClickedBackgroundColor(), (float) mModel.getClickedBackgroundAlpha() / 100);
                break;
            case "bgShade":
                bgDrawable = ElementUtils.getBackgroundPressedShadeDrawableArrayElement(pIContext.getContext(), mModel, mModel.getClickedBGShade(), (float) mModel.getClickedBackgroundAlpha() / 100);
                break;
            case "bgSkin":
                String skinId = mModel.getClickedSkinId();
                bgDrawable = ElementUtils.getBackgroundPressedSkinDrawableArrayElement(pIContext, mModel, skinId, (float) mModel.getClickedBackgroundAlpha() / 100, rec_width, rec_height);
                break;
        }

        return bgDrawable;
    }

    /**
     * Convert the radius for screen size
     *
     * @param pContext
     * @param pRadius
     */
    public static RoundRectShape getRoundRectWithCornerRadius(Context pContext, float pRadius) {
        // Change value of radius
        pRadius = SizeUtils.getOptimalSizeFloatValue(pContext, pRadius);
        // Eight values are the x and y radii of the four corners, all set to the same scaled
        // radius.
        float[] r = new float[]{pRadius, pRadius, pRadius, pRadius, pRadius, pRadius, pRadius, pRadius};
        return new RoundRectShape(r, new RectF(0, 0, 0, 0), new float[]{0, 0, 0, 0, 0, 0, 0, 0});
    }

    /**
     * Create the ShapeDrawable enable corner radius by dp
     *
     * @param pContext
     * @param pRadius
     * @param pAlpha   alpha value of shape
     */
    public static ShapeDrawable createShapeDrawable(Context pContext, final float pRadius, float pAlpha) {
        // pAlpha is a 0..1 fraction; 1.0 gives full opacity 255.
        RoundRectShape roundRectShape = getRoundRectWithCornerRadius(pContext, pRadius);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.setAlpha((int) (pAlpha * 255.0));

        return shapeDrawable;
    }

    /**
     * Builds a rounded overlay in the model's click color. getClickAlpha is passed to
     * Paint.setAlpha as is, so it is on the 0..255 scale, unlike the percent alphas.
     */
    private static ShapeDrawable initClickBG(Context pContext, final ElementVo mModel) {
        RoundRectShape roundRectShape = getRoundRectWithCornerRadius(pContext, mModel.getCornerRadius());
        ShapeDrawable clickBG = new ShapeDrawable(roundRectShape);
        clickBG.getPaint().setColor(mModel.getClickColor());
        // Must come after setColor, because setColor also replaces the paint's alpha with the
        // color's own alpha.
        clickBG.getPaint().setAlpha(mModel.getClickAlpha());

        return clickBG;
    }

    /**
     * Create a layer drawable for border
     *
     * @param mContext
     * @param pBorderWidth  width of dp
     * @param pBorderColor
     * @param pRadius
     */
    public static Drawable createBorderLayer(Context mContext, int pBorderWidth, int pBorderColor, float pRadius) {
        RoundRectShape roundRectShape = ElementUtils.getRoundRectWithCornerRadius(mContext, pRadius);
        // The border width in dp is scaled for the screen by SizeUtils.getOptimalWidth before
        // being given to the border drawable.
        CustomShapeDrawable originRC = new CustomShapeDrawable(roundRectShape, pBorderColor, SizeUtils.getOptimalWidth(mContext, pBorderWidth));
        return originRC;
    }

    /**
     * Insert borders layer in existing Drawable
     *
     * @param mContext
     * @param pBorderWidth  dp of Width
     * @param pBorderColor
     * @param pRadius
     * @param pLayer
     */
    public static Drawable[] insertBordersLayer(Context mContext, int pBorderWidth, int pBorderColor, float pRadius, Drawable[] pLayer) {
        Drawable originRC = createBorderLayer(mContext, pBorderWidth, pBorderColor, pRadius);
        // Builds a new array one longer than the input and leaves the input array unchanged. The
        // border goes in the last slot, so it is drawn on top.
        Drawable[] layers = new Drawable[pLayer.length + 1];
        System.arraycopy(pLayer, 0, layers, 0, pLayer.length);
        layers[pLayer.length] = originRC;
        return layers;
    }

    /**
     * Without a border the same input array is returned, not a copy.
     */
    private static Drawable[] initBorders(Context mContext, boolean hasBorder, int pBorderWidth, int pBorderColor, float pRadius, Drawable[] pLayer) {
        if (hasBorder) {
            return insertBordersLayer(mContext, pBorderWidth, pBorderColor, pRadius, pLayer);
        }

        return pLayer;
    }

    /**
     * Works like insertBordersLayer, but takes border settings from the model and clears the
     * border drawable's paint color after building it.
     */
    private static Drawable[] initPressedBorders(Context mContext, ElementVo mModel, Drawable[] layers) {
        if (mModel.hasBorder()) {
            RoundRectShape roundRectShape = getRoundRectWithCornerRadius(mContext, mModel.getCornerRadius());
            ShapeDrawable originRC = new CustomShapeDrawable(roundRectShape, mModel.getBorderColor(), SizeUtils.getOptimalWidth(mContext, mModel.getBorderWidth()));
            originRC.getPaint().setColor(Color.TRANSPARENT);
            Drawable[] temp = new Drawable[layers.length + 1];
            System.arraycopy(layers, 0, temp, 0, layers.length);
            temp[layers.length] = originRC;
            layers = temp;
        }
        return layers;
    }
}
