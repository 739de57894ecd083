/*
 * Shows one child record inside a RelativeLayout by letting a ChildController draw its elements
 * into the cell and then filling them from an entity. Only the constructor that takes an activity
 * and a controller stores the controller and draws anything. With the other constructors,
 * displayComponents only logs an error until a controller exists. displayComponents resolves each
 * component's value path to entity content, writes that content onto the first element carrying
 * the component's tag, and then shows or hides the selected and deselected variants of every
 * element with that tag.
 */
package com.zenravel.plugin.form.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.elements.ImageElementVo;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.core.ui.view.element.RectElementView;
import com.zenravel.plugin.childview.ChildController;
import com.zenravel.plugin.form.models.ChildComponent;
import com.zenravel.plugin.form.utils.PluginUtils;

import java.util.ArrayList;
import java.util.List;

public class ChildCell extends RelativeLayout {

    private static final String TAG = FormCell.class.getName();

    /**
     * Stays null unless the activity constructor received a non-null controller, and every method
     * below depends on it.
     */
    private ChildController childModuleView;

    public ChildCell(IMobyActivity activity, ChildController childCellView) {
        super(activity.getContext());
        if (childCellView != null) {
            drawLayout(childCellView);
        } else Log.e(TAG, "childModuleView in constructor is null, can't draw ChildModuleView ...");
    }

    /**
     * These framework constructors never set a controller, so the cell stays empty and
     * displayComponents only logs.
     */
    public ChildCell(Context context) {
        super(context);
    }

    public ChildCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChildController getModule() {
        return childModuleView;
    }

    /**
     * The controller is stored before drawing so that later tag lookups and getModule use the same
     * instance that created the child views.
     */
    private void drawLayout(ChildController childModuleView) {
        this.childModuleView = childModuleView;
        childModuleView.drawElementsInGroupView(this);
        updateElementsPositionInView();
    }

    private void updateElementsPositionInView() {
    }

    public void displayComponents(IEntity module, ArrayList<ChildComponent> componentMap, boolean isChecked) {
        if (childModuleView != null) {
            if (componentMap != null && !componentMap.isEmpty()) {
                for (ChildComponent component : componentMap) {
                    String tag = component.getTag();
                    // Strips the "./#" prefix, so "./#12" becomes "12" and is read as field id 12.
                    String fieldId = component.getValuePath().replace("./#", "");
                    if (PluginUtils.isNumeric(fieldId)) {
                        Object content = module.getContentByFieldId(Integer.parseInt(fieldId));
                        if (!PluginUtils.isNullOrEmpty(tag) && content != null) {
                            setValueOnElement(tag, content, isChecked);
                        } else Log.e(TAG, "displayComponents: tag null or empty OR content null ...");
                    } else {
                        Log.e(TAG, "displayComponents: fieldId is not Numeric ...");
                        // Non-numeric value paths are resolved as field aliases
                        Object content = module.getContentByAlias(fieldId);
                        if (!PluginUtils.isNullOrEmpty(tag) && content != null) {
                            setValueOnElement(tag, content, isChecked);
                        } else Log.e(TAG, "displayComponents: tag null or empty OR content null ...");
                    }
                    // Runs even when content was missing, so the selection state is still applied
                    // to tagged elements that received no value.
                    selectElement(tag, isChecked);
                }
            } else Log.e(TAG, "displayComponentsValue: property is null ...");
        } else Log.e(TAG, "displayComponents: childModuleView null ...");
    }

    /**
     * Only the first element found for the tag receives the content; any further matches keep
     * their previous value.
     */
    private void setValueOnElement(String tag, Object content, boolean isChecked) {
        List<ElementViewInterface> elementViewInterfaces = childModuleView.findViewWithTag(this, tag);
        if (elementViewInterfaces != null && !elementViewInterfaces.isEmpty()) {
            ElementViewInterface elementViewInterface = elementViewInterfaces.get(0);
            // For a rectangle element, the string is applied as a background skin at full opacity,
            // and content that is not a string is only logged.
            if (elementViewInterface instanceof RectElementView) {
                if (content instanceof String) {
                    ((RectElementView) elementViewInterface).drawBGSkin((String) content, 1.0f);
                } else Log.e(TAG, "displayComponents: contentByFieldId is not String ...");
            } else if (elementViewInterface.getElementVo() instanceof ImageElementVo) {
                // Image content is queued on the controller's media loader for this view, and the
                // two zeros are passed as its size arguments.
                if (content instanceof String)
                    childModuleView.getMediaLoader().addRequest(getContext(), (String) content, 0, 0, (View) elementViewInterface);
                else Log.e(TAG, "setComponentValue: parsedObject not a String ...");
            } else {
                if (content != null) {
                    // Numbers are truncated to int before display, so 3.7 is shown as 3.
                    if (content instanceof Number)
                        elementViewInterface.setContent(((Number) content).intValue(), ElementContentTypeEnum.VALUE);
                    else elementViewInterface.setContent(content, ElementContentTypeEnum.VALUE);
                    ((View) elementViewInterface).setVisibility(View.VISIBLE);
                } else {
                    // Clears the text and removes the element from layout so an empty value takes
                    // no space.
                    Log.e(TAG, "setComponentValue: parsedObject null ...");
                    elementViewInterface.setContent("", ElementContentTypeEnum.VALUE);
                    ((View) elementViewInterface).setVisibility(View.GONE);
                }
            }
        } else Log.e(TAG, "elementViewInterfaces null or empty ...");
    }

    /**
     * When checked, elements tagged $SELECTED_COMPONENT are shown and those tagged
     * $DESELECTED_COMPONENT are hidden; unchecked does the reverse. The tag lists come from
     * elements that share the component tag, and every match is updated.
     */
    private void selectElement(String tag, boolean isChecked) {
        List<ElementViewInterface> elementViewInterfaces = childModuleView.findViewWithTag(this, tag);
        if (elementViewInterfaces != null && !elementViewInterfaces.isEmpty()) {
            for (ElementViewInterface elementViewInterface : elementViewInterfaces) {
                if (isChecked) {
                    if (elementViewInterface.getTags().contains("$SELECTED_COMPONENT"))
                        elementViewInterface.hideElement(false);
                    // This check runs after the selected check, so an element carrying both tags
                    // ends up hidden when checked.
                    if (elementViewInterface.getTags().contains("$DESELECTED_COMPONENT"))
                        elementViewInterface.hideElement(true);
                } else {
                    if (elementViewInterface.getTags().contains("$SELECTED_COMPONENT"))
                        elementViewInterface.hideElement(true);
                    // Likewise, an element carrying both tags ends up shown when unchecked.
                    if (elementViewInterface.getTags().contains("$DESELECTED_COMPONENT"))
                        elementViewInterface.hideElement(false);
                }
            }
        } else Log.e(TAG, "elementViewInterfaces null or empty ...");
    }
}
