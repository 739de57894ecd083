/*
 * Applies one view instruction to the current screen. execute takes the operation and the selected
 * elements from the data map, then points the shared content accessor at the triggering event: its
 * events, script context, selected child and cell, and selected entity. Only after that does it
 * build a PathParser over the accessor, so every path in the operation resolves against that
 * event. Refresh, view background, cell background and child parameters act once on the screen.
 * Every other operation type goes through executeElementsInstruction, which runs the matching
 * per-element helper for each selected element.
 */
package com.zenravel.core.ui.instruction.view;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.enums.ContentSource;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.facade.accessor.ModuleAccessorFacade;
import com.zenravel.client.android.mobyk.object.action.instruction.math.MathOperationFormulaVo;
import com.zenravel.client.android.mobyk.object.action.instruction.math.MathOperationNumberVo;
import com.zenravel.client.android.mobyk.object.action.instruction.view.IViewOperation;
import com.zenravel.client.android.mobyk.object.action.instruction.view.PutInChildViewOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.view.PutTagsOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.view.RemoveTagsOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.view.SetBackgroundCellOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.view.SetBackgroundOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.view.SetBackgroundViewOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.view.SetContentOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.view.SetFontStyleOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.view.SetRectOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.view.SetResetElementOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.view.SetVisibilityOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.view.TranslationVo;
import com.zenravel.client.android.mobyk.object.elements.FontVo;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.path.ContentPathVo;
import com.zenravel.client.android.mobyk.utils.ElementUtils;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementStateTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.client.android.mobyk.view.module.header.IMobyController;
import com.zenravel.core.ui.view.element.ChildElementView;
import com.zenravel.plugin.condition.ConditionParser;
import com.zenravel.plugin.condition.OperationUtils;
import com.zenravel.plugin.context.IContextContainer;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.path.parser.PathParser;
import com.zenravel.plugin.path.utils.PathHelper;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ViewOperationCommand
        extends SimpleCommand {

    /**
     * Log tag used by the debug and error messages below.
     */
    private static final String TAG = "ViewOperationCommand";

    /**
     * Runs one instruction, then calls finished(); if a helper throws, control never reaches
     * finished().
     */
    @Override
    public void execute(IMobyContext context, Object data) {
        super.execute(context, data);

        // The data argument must be a Map holding PARAM_VIEW_OPERATION, and
        // PARAM_VIEW_SELECTOR_RESULT for element-scoped operations.
        @SuppressWarnings("unchecked")
        Map<String, Object> mData = (Map<String, Object>) data;

        IViewOperation viewOperation = (IViewOperation) mData.get("PARAM_VIEW_OPERATION");

        @SuppressWarnings("unchecked")
        List<ElementViewInterface> result = (List<ElementViewInterface>) mData.get("PARAM_VIEW_SELECTOR_RESULT");

        IContentAccessor contentAccessor = context.getContentAccessor();

        // Events and the script context are read from getData(), not from the data argument;
        // events may be null.
        Map<String, Object> events = (Map<String, Object>) ((Map) getData()).get("PARAM_EVENTS");

        contentAccessor.setParamEvents(events);
        contentAccessor.setScriptContextContainer((IContextContainer) ((Map) getData()).get("PARAM_SCRIPT_CONTEXT"));

        // Relative paths resolve through this facade, whose module is the event's selectedChild
        // and whose container is its selectedCell; with no events it is installed empty.
        ModuleAccessorFacade localModule = new ModuleAccessorFacade();
        if (events != null) {
            localModule.setModule((IMobyController) events.get("selectedChild"));
            localModule.setContainer((ViewGroup) events.get("selectedCell"));
        }
        contentAccessor.setRelativeAccessor(localModule);
        // The selected entity is replaced only when the event carries an IEntity; otherwise this
        // method leaves the accessor's entity unchanged.
        if (events != null && events.get("selected_entity") instanceof IEntity) {
            contentAccessor.setSelectedEntity((IEntity) events.get("selected_entity"));
        }

        // Built after the accessor is configured, so parsing sees the events, script context and
        // relative accessor set above.
        PathParser parser = new PathParser(contentAccessor);
        switch (viewOperation.getOperationType()) {
            // Assumes the body accessor is a ModuleAccessorFacade and refreshes its whole module;
            // the selector result is ignored.
            case REFRESH_DISPLAY:
                ((ModuleAccessorFacade) contentAccessor.getViewContentAccessor().getBody()).getModule().refreshDisplay();
                break;
            case SET_BACKGROUND_VIEW:
                executeBackgroundViewOperation((SetBackgroundViewOperationVo) viewOperation, parser);
                break;
            case SET_BACKGROUND_CELL:
                executeBackgroundCellOperation((SetBackgroundCellOperationVo) viewOperation, parser);
                break;
            case PUT_PARAMS:
                executePutParameterOperation((PutInChildViewOperationVo) viewOperation, parser);
                break;
            // All element-scoped types land here, so the selector result must be a non-null list.
            default:
                executeElementsInstruction(context, result, viewOperation, parser);
                break;

        }

        finished();
    }

    /**
     * Selects children with the operation's own child selector, not the selector result, and acts
     * only on ChildElementView instances that have a controller. Each argument is resolved as a
     * ContentPathVo and put into the controller under its key. The controller is refreshed once,
     * after all keys are applied.
     */
    private void executePutParameterOperation(PutInChildViewOperationVo viewOperation, PathParser parser) {
        List<ElementViewInterface> childes = ElementUtils.selectElements(parser.getContentAccessor(), viewOperation.getChildSelector());
        for (ElementViewInterface elementViewInterface : childes) {
            if (elementViewInterface instanceof ChildElementView && ((ChildElementView) elementViewInterface).getController() != null) {
                for (String paramKey : viewOperation.getArguments().keySet()) {
                    try {
                        ((ChildElementView) elementViewInterface).getController().putInParameter(paramKey, parser.parseContentPath((ContentPathVo) viewOperation.getArguments().get(paramKey)));
                    } catch (ContextOperationException e) {
                        // A failing path is logged and skipped; the remaining keys are still
                        // applied and the child is still refreshed.
                        Log.e(TAG, e.getLocalizedMessage(), e);
                    }

                }
                ((ChildElementView) elementViewInterface).getController().refreshDisplay();
            }
        }
    }

    /**
     * Draws the cell background of the body controller taken from the body accessor's data; a null
     * controller does nothing. SKIN resolves a skin id, SHADE uses the literal shade, and COLOR
     * resolves a string for Color.parseColor, such as "#FF0000" or "red". An unparsable color
     * makes parseColor throw IllegalArgumentException.
     */
    protected void executeBackgroundCellOperation(SetBackgroundCellOperationVo viewOperation, PathParser parser) {
        BodyController ctrl = (BodyController) parser.getContentAccessor().getViewContentAccessor().getBody().getData();
        if (ctrl != null) {
            switch (viewOperation.getType()) {
                case SKIN:
                    ctrl.drawCellBGSkinId(parser.parseInteger(viewOperation.getSkinPath()));
                    break;

                case SHADE:
                    ctrl.drawCellBGShade(viewOperation.getShade());
                    break;

                case COLOR:
                    ctrl.drawCellBGColor(Color.parseColor(parser.parseString(viewOperation.getColorPath())));
                    break;
            }
        }
    }

    /**
     * Same three background kinds as the cell variant, but drawn on the MobyController that the
     * container path resolves to, inside its background container.
     */
    protected void executeBackgroundViewOperation(SetBackgroundViewOperationVo viewOperation, PathParser parser) {
        MobyController ctrl = (MobyController) parser.parse(viewOperation.getContainerPath());
        if (ctrl == null) {
            return;
        }
        // Types other than SKIN, SHADE and COLOR fall through and draw nothing.
        switch (viewOperation.getType()) {
            case SKIN:
                ctrl.drawBGSkinId(parser.parseInteger(viewOperation.getSkinPath()), ctrl.getBackgroundContainer());
                break;
            case SHADE:
                ctrl.drawBGShade(viewOperation.getShade(), ctrl.getBackgroundContainer());
                break;
            case COLOR:
                ctrl.drawBGColor(Color.parseColor(parser.parseString(viewOperation.getColorPath())),
                        ctrl.getBackgroundContainer());
                break;
        }
    }

    /**
     * Dispatches one element-scoped operation over every selected element in list order; an empty
     * list does nothing. The types handled here are SET_BACKGROUND, SET_FONT_STYLE, SET_CONTENT,
     * RESET_ELEMENT, MOVE, RESIZE, SET_VISIBILITY, PUT_TAGS and REMOVE_TAGS; any other type does
     * nothing here.
     */
    protected void executeElementsInstruction(IMobyContext context, List<ElementViewInterface> elements, IViewOperation viewOperation, PathParser parser) {
        for (ElementViewInterface elementViewInterface : elements) {
            // Locales are switched per element before dispatch, so localized paths resolve with
            // the current element's locales.
            parser.getContentAccessor().setLocales(elementViewInterface.getElementVo().getLocales());
            switch (viewOperation.getOperationType()) {
                case SET_BACKGROUND:
                    executeBackgroundElementOperation(elementViewInterface, (SetBackgroundOperationVo) viewOperation, parser);
                    break;
                case SET_FONT_STYLE:
                    setFontStyleOperation(context.getContext(), elementViewInterface, (SetFontStyleOperationVo) viewOperation, parser);
                    break;
                case SET_CONTENT:
                    setContent(elementViewInterface, (SetContentOperationVo) viewOperation, parser);
                    break;
                case RESET_ELEMENT:
                    resetPosition(context.getContext(), elementViewInterface, (SetResetElementOperationVo) viewOperation, parser);
                    break;
                // MOVE and RESIZE share setRect; which of the four edges change depends only on
                // which translations the operation holds.
                case MOVE:
                case RESIZE:
                    // setRect and setVisibility need the element to be an Android View, because
                    // they cast it.
                    setRect(context.getContext(),(View) elementViewInterface,(SetRectOperationVo) viewOperation, parser);

                    break;
                case SET_VISIBILITY:
                    setVisibility((View) elementViewInterface, (SetVisibilityOperationVo) viewOperation, parser);
                    break;
                case PUT_TAGS:
                    putTags(elementViewInterface, (PutTagsOperationVo) viewOperation);
                    break;
                case REMOVE_TAGS:
                    removeTags(elementViewInterface, (RemoveTagsOperationVo) viewOperation);
            }
        }
    }

    /**
     * Resolves the value path to a string and hands it to the element for the named property.
     */
    protected void setContent(ElementViewInterface eView, SetContentOperationVo viewOperation, PathParser parser) {
        eView.setContent(parser.parseStringContentPath(viewOperation.getValuePath()), viewOperation.getProperty());
    }

    /**
     * A null element is ignored; the values are added to the element's own tag collection in
     * place.
     */
    protected void putTags(ElementViewInterface elementViewInterface, PutTagsOperationVo viewOperation) {
        if (elementViewInterface != null) {
            elementViewInterface.getTags().addAll(viewOperation.getValues());
        }
    }

    /**
     * Mirror of putTags: removes every listed value from the element's tag collection.
     */
    protected void removeTags(ElementViewInterface elementViewInterface, RemoveTagsOperationVo viewOperation) {
        if (elementViewInterface != null) {
            elementViewInterface.getTags().removeAll(viewOperation.getValues());
        }
    }

    /**
     * Paints an element background with an optional opacity; a null element is ignored.
     */
    protected void executeBackgroundElementOperation(ElementViewInterface eView, SetBackgroundOperationVo viewOperation, PathParser parser) {
        if (eView != null) {
            // With no alpha path the background is fully opaque.
            float alpha = 1;
            if (viewOperation.getAlphaPath() != null) {
                Number alphaPath = parser.parseNumber(viewOperation.getAlphaPath());
                // The alpha path is in percent, so a resolved 50 gives 50 / 100 = 0.5.
                alpha = alphaPath.floatValue() / 100;
            }
            switch (viewOperation.getType()) {
                case SKIN:
                    eView.drawBGSkin(parser.parseString(viewOperation.getSkinPath()), alpha);
                    break;
                case SHADE:
                    eView.drawBGShade(viewOperation.getShade(), alpha);
                    break;
                case COLOR:
                    eView.drawBGColor(Color.parseColor(parser.parseString(viewOperation.getColorPath())), alpha);
                    break;
            }
        }
    }

    /**
     * Builds a FontVo from whichever of name, size and color paths are present; absent ones stay
     * null. The font is applied to one content type and state chosen from the operation's
     * property.
     */
    protected void setFontStyleOperation(Context context, ElementViewInterface eView, SetFontStyleOperationVo viewOperation, PathParser parser) {
        String fontName;
        Integer fontSize;
        Integer fontColor;
        fontName = viewOperation.getFontNamePath() != null ? parser.parseString(viewOperation.getFontNamePath()) : null;
        fontSize = viewOperation.getFontSizePath() != null ? parser.parseInteger(viewOperation.getFontSizePath()) : null;
        // Color strings go through Color.parseColor, which throws IllegalArgumentException on an
        // unparsable value.
        fontColor = viewOperation.getFontColorPath() != null ? Color.parseColor(parser.parseString(viewOperation.getFontColorPath())) : null;
        FontVo font = new FontVo();

        font.setColor(fontColor);
        font.setSize(fontSize);
        font.setName(fontName);

        // The default target is VALUE in NORMAL state. LABEL changes only the content type, and
        // PROMPT changes only the state, giving VALUE in PROMPT.
        ElementContentTypeEnum contentType = ElementContentTypeEnum.VALUE;
        ElementStateTypeEnum stateType = ElementStateTypeEnum.NORMAL;
        switch (viewOperation.getProperty()) {
            case LABEL:
                contentType = ElementContentTypeEnum.LABEL;
                break;
            case PROMPT:
                stateType = ElementStateTypeEnum.PROMPT;
        }

        eView.setFont(font, contentType, stateType);
    }

    /**
     * Moves or resizes a view by editing its margin layout params, so the view's params must be
     * MarginLayoutParams. Each of left, top, width and height keeps its current value unless the
     * operation carries a translation for it. In that case appliTranslation computes the new value
     * from the current one.
     */
    protected void setRect(Context context, View eView, SetRectOperationVo viewOperation, PathParser parser) {
        int left = ((ViewGroup.MarginLayoutParams) eView.getLayoutParams()).leftMargin;
        ViewGroup.MarginLayoutParams oldLayout = ((ViewGroup.MarginLayoutParams) eView.getLayoutParams());

        int top = 0;
        int width;
        int height;

        // Logged before any edit, because oldLayout and newLayout are the same params object that
        // getLayoutParams returns.
        Log.d(TAG,"[setRect] oldLayout: x:"+oldLayout.leftMargin+", y:"+oldLayout.topMargin + " size:" +oldLayout.width+"x"+oldLayout.height);

        if (viewOperation.getHorizontal() != null) {
            // For example, with a left margin of 100 and a RELATIVE translation, the new margin is
            // 100 plus the scaled offset. With ABSOLUTE, it is 0 plus the scaled offset.
            left = (int) appliTranslation(context, viewOperation.getHorizontal(), ((ViewGroup.MarginLayoutParams) eView.getLayoutParams()).leftMargin, parser);
        }
        top = ((ViewGroup.MarginLayoutParams) eView.getLayoutParams()).topMargin;
        if (viewOperation.getVertical() != null) {
            top = (int) appliTranslation(context, viewOperation.getVertical(), ((ViewGroup.MarginLayoutParams) eView.getLayoutParams()).topMargin, parser);
        }

        width = ((ViewGroup.MarginLayoutParams) eView.getLayoutParams()).width;
        if(viewOperation.getWidth() !=null) {
            width = (int) appliTranslation(context, viewOperation.getWidth(), ((ViewGroup.MarginLayoutParams) eView.getLayoutParams()).width, parser);
            // A negative result is clamped; for example, a width of 50 with a relative offset of
            // -80 gives -30, stored as 0. This also means a translated size can never become one
            // of the negative layout constants.
            if(width<0){
                width=0;
            }
        }

        height = ((ViewGroup.MarginLayoutParams) eView.getLayoutParams()).height;
        if(viewOperation.getHeight()!=null) {
            height = (int) appliTranslation(context, viewOperation.getHeight(), ((ViewGroup.MarginLayoutParams) eView.getLayoutParams()).height, parser);
            if(height<0){
                height=0;
            }
        }

        // Mutates the existing params, then passes them back through setLayoutParams so the view
        // applies the new geometry.
        ViewGroup.MarginLayoutParams newLayout = ((ViewGroup.MarginLayoutParams) eView.getLayoutParams());
        newLayout.width = width;
        newLayout.height = height;
        newLayout.topMargin = top;
        newLayout.leftMargin = left;

        eView.setLayoutParams(newLayout);

        Log.d(TAG,"[setRect] newLayout: x:"+newLayout.leftMargin+", y:"+newLayout.topMargin + " size:" +newLayout.width+"x"+newLayout.height);
    }


    /**
     * Rewrites a formula pattern so that each literal number is replaced by its
     * SizeUtils-converted value, leaving variable names intact. Numbers are found by deleting the
     * variable names and splitting on non-digits. Each number is then swapped for an indexed
     * placeholder, and the placeholders are filled with the scaled values.
     */
    public String scaleNumber(Context context, MathOperationFormulaVo formula) {
        String formulaWithOutVar = formula.getFormulaPattern();

        // Variable names are removed first so digits inside them, such as the 1 in var1, are not
        // taken as literals.
        for (String varName : formula.getVariablesPath().keySet()) {
            formulaWithOutVar = formulaWithOutVar.replace(varName, "");
        }

        // Every run of non-digits becomes one space, so only digit runs survive; for example,
        // "1.5" yields the two numbers 1 and 5.
        formulaWithOutVar = formulaWithOutVar.replaceAll("[^0-9]+", " ");

        String rStringFormule = formula.getFormulaPattern();
        List<String> numbers = Arrays.asList(formulaWithOutVar.trim().split(" "));


        int i = 0;
        for (String number : numbers) {

            // Shield variable names that contain the number before swapping it for an indexed placeholder
            if (rStringFormule.contains("var" + number)) {
                rStringFormule = StringUtils.replace(rStringFormule, "var" + number, "[XXX]");
                rStringFormule = StringUtils.replace(rStringFormule, "item" + number, "[YYY]");
            }
            // Only the first remaining occurrence is replaced, so placeholder indices follow list
            // order. For example, "var1*2+30" with variable var1 becomes "var1*item0+30", then
            // "var1*item0+item1".
            rStringFormule = StringUtils.replaceOnce(rStringFormule, number, "item" + i);

            rStringFormule = StringUtils.replace(rStringFormule, "[XXX]", "var" + number);
            rStringFormule = StringUtils.replace(rStringFormule, "[YYY]", "item" + number);
            i++;
        }

        i = 0;
        // Second pass: each itemN is replaced once with the converted value of the Nth number,
        // written by String.valueOf, for example "45.0".
        for (String number : numbers) {
            Float dim = SizeUtils.getOptimalSizeFloatValue(context, Float.valueOf(number));
            rStringFormule = StringUtils.replaceOnce(rStringFormule, "item" + i, String.valueOf(dim));
            i++;
        }


        return rStringFormule;
    }


    /**
     * Computes a new coordinate or size from a translation. A null translation returns the old
     * value. ABSOLUTE starts from 0 instead of the old value. The offset is then added: a FORMULA
     * offset is evaluated with scaled variables and scaled static numbers, and a NUMBER offset is
     * resolved from its path. Other offset types add nothing.
     */
    private float appliTranslation(Context context, TranslationVo translationVo, float oldValue, PathParser parser) {


        float mOldValue = oldValue;
        if (translationVo != null) {
            if (translationVo.getType() == TranslationVo.TranslateType.ABSOLUTE) {
                mOldValue = 0;
            }

            switch (translationVo.getOffset().getOperationType()) {
                case FORMULA:
                    MathOperationFormulaVo math = (MathOperationFormulaVo) translationVo.getOffset();
                    Map<String, Float> mVariables = new HashMap<>();
                    for (String key : math.getVariablesPath().keySet()) {
                        // Each variable path is resolved as a float and converted with SizeUtils
                        // before formula evaluation; the variable paths are expected to be
                        // Strings.
                        mVariables.put(key, SizeUtils.getOptimalSizeFloatValue(context, parser.parseFloat((String) math.getVariablesPath().get(key))));
                    }
                    // Static numbers in the formula are scaled by OperationUtils, so the whole
                    // expression is in converted units before it is added.
                    mOldValue += OperationUtils.executeFormula(OperationUtils.scaleStaticNumberInFormula(context, math), mVariables);
                    break;
                case NUMBER:
                    MathOperationNumberVo number = (MathOperationNumberVo) translationVo.getOffset();
                    float value = parser.parseMathPath(number.getValue()).floatValue();
                    // Values read from an element source are added unconverted; values from every
                    // other source go through SizeUtils first.
                    if (PathHelper.getContentSourceTypeByPath(number.getValue().getPath()) != ContentSource.ELEMENT) {
                        value = SizeUtils.getOptimalSizeFloatValue(context, value);
                    }
                    mOldValue += value;
                    break;
            }
        }
        return mOldValue;
    }


    /**
     * A condition, when present, decides visibility and the visibility path is ignored. Otherwise
     * the literal strings "true" and "false" are used directly and anything else is resolved as a
     * boolean path. The path must be non-null here, since a switch on a null String throws
     * NullPointerException.
     */
    protected void setVisibility(View eView, SetVisibilityOperationVo viewOperation, PathParser parser) {
        Boolean visible;
        if (viewOperation.getCondition() != null) {
            visible = new ConditionParser(parser.getContentAccessor()).isTrueCondition(viewOperation.getCondition());
        } else {
            switch (viewOperation.getVisibilityPath()) {
                case "true":
                    visible = true;
                    break;
                case "false":
                    visible = false;
                    break;
                default:
                    visible = parser.parseBoolean(viewOperation.getVisibilityPath());
            }

        }

        ((ElementViewInterface) eView).hideElement(!visible);
    }

    /**
     * Restores selected aspects of an element to the values in its element definition, driven by
     * property keys such as "$bg", "rect/x" or "font/size". Keys that are not listed leave that
     * aspect untouched.
     */
    protected void resetPosition(Context context, ElementViewInterface eView, SetResetElementOperationVo viewOperation, PathParser parser) {

        // Locales are set again here so that this method also resolves correctly when called on
        // its own.
        parser.getContentAccessor().setLocales(eView.getElementVo().getLocales());

        if (viewOperation.getProperties().contains("$bg")) {
            eView.drawDefaultBg();
        }

        // Rect values from the definition go through SizeUtils.getOptimalHeight before being
        // stored. The params are reapplied even when no rect key is listed.
        View elementContainer = (View) eView;
        ViewGroup.MarginLayoutParams elementParams = (ViewGroup.MarginLayoutParams) elementContainer.getLayoutParams();

        if (viewOperation.getProperties().contains("rect/height")) {
            elementParams.height = SizeUtils.getOptimalHeight(context, eView.getElementVo().getHeight());
        }
        if (viewOperation.getProperties().contains("rect/y")) {
            elementParams.topMargin = SizeUtils.getOptimalHeight(context, eView.getElementVo().getY());
        }

        if (viewOperation.getProperties().contains("rect/width")) {
            elementParams.width = SizeUtils.getOptimalHeight(context, eView.getElementVo().getWidth());
        }
        if (viewOperation.getProperties().contains("rect/x")) {
            elementParams.leftMargin = SizeUtils.getOptimalHeight(context, eView.getElementVo().getX());
        }

        elementContainer.setLayoutParams(elementParams);


        FontVo labelFont = null;
        FontVo valueFont = null;

        // Any one font key restores both the label and the value fonts, in NORMAL state, as
        // complete fonts from the definition rather than just the named attribute.
        if (viewOperation.getProperties().contains("font/face")
                || viewOperation.getProperties().contains("font/size")
                || viewOperation.getProperties().contains("font/color")) {
            labelFont = eView.getElementVo().getFont(ElementContentTypeEnum.LABEL, ElementStateTypeEnum.NORMAL);
            valueFont = eView.getElementVo().getFont(ElementContentTypeEnum.VALUE, ElementStateTypeEnum.NORMAL);
        }

        // A font is reapplied only when it was fetched and the definition returned one.
        if (labelFont != null) {
            eView.setFont(labelFont, ElementContentTypeEnum.LABEL, ElementStateTypeEnum.NORMAL);
        }

        if (valueFont != null) {
            eView.setFont(valueFont, ElementContentTypeEnum.VALUE, ElementStateTypeEnum.NORMAL);
        }
        // "$value" and "$label" each reset only their own content type.
        if (viewOperation.getProperties().contains("$value")) {
            eView.resetContent(ElementContentTypeEnum.VALUE);
        }

        if (viewOperation.getProperties().contains("$label")) {
            eView.resetContent(ElementContentTypeEnum.LABEL);
        }


        if (viewOperation.getProperties().contains("$prompt")) {
        }

        if (viewOperation.getProperties().contains("$requiredMessage")) {
        }

        if (viewOperation.getProperties().contains("$validatorMessage")) {
        }

        if (viewOperation.getProperties().contains("$switchLabelOn")) {
        }

        if (viewOperation.getProperties().contains("$switchLabelOff")) {
        }

        // Visibility is re-evaluated from the definition's visibility path: true gives VISIBLE and
        // false gives GONE. This sets the view directly rather than going through hideElement.
        if (viewOperation.getProperties().contains("visible")) {
            elementContainer.setVisibility(
                    parser.parseBoolean(eView.getElementVo().getVisibilityPath()) ? View.VISIBLE : View.GONE
            );
        }

    }

    /**
     * Reports false to the SimpleCommand single-instance query.
     */
    @Override
    public boolean isSingleInstance() {
        return false;
    }

}
