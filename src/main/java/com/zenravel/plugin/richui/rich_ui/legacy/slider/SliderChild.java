/*
 * Holds the display and event settings of one slider child and builds it from a JSON object. The
 * factory reads every key with the strict org.json getters, so one missing or wrongly typed key
 * makes the whole parse fail. In that case it prints the stack trace and returns null rather than
 * a partly filled object, so callers must check for null. The eight-argument constructor leaves
 * childWidth and childHeight at their default of 0.0.
 */
package com.zenravel.plugin.richui.rich_ui.legacy.slider;

import org.json.JSONException;
import org.json.JSONObject;

public class SliderChild
{
    String viewUid;
    String selectedItem;
    String dispatchEvent;
    String contextVariable;
    double headerSection;
    double minimumLineSpacing;
    double cellCornerRadius;
    boolean isVertical;
    double childHeight;
    double childWidth;

    /**
     * Leaves childHeight and childWidth at 0.0, because Java gives unassigned double fields that
     * default.
     */
    public SliderChild(String viewUid, String selectedItem, String dispatchEvent, String contextVariable, double headerSection, double minimumLineSpacing, double cellCornerRadius, boolean isVertical)
    {
        this.viewUid = viewUid;
        this.selectedItem = selectedItem;
        this.dispatchEvent = dispatchEvent;
        this.contextVariable = contextVariable;
        this.headerSection = headerSection;
        this.minimumLineSpacing = minimumLineSpacing;
        this.cellCornerRadius = cellCornerRadius;
        this.isVertical = isVertical;
    }

    /**
     * The size arguments come width first, then height. The factory passes cellWidth and
     * cellHeight in that same order, so swapping them here would swap the cell dimensions.
     */
    public SliderChild(String viewUid, String selectedItem, String dispatchEvent, String contextVariable, double headerSection, double minimumLineSpacing, double cellCornerRadius, boolean isVertical, double childWidth, double childHeight)
    {
        this.viewUid = viewUid;
        this.selectedItem = selectedItem;
        this.dispatchEvent = dispatchEvent;
        this.contextVariable = contextVariable;
        this.headerSection = headerSection;
        this.minimumLineSpacing = minimumLineSpacing;
        this.cellCornerRadius = cellCornerRadius;
        this.isVertical = isVertical;
        this.childHeight = childHeight;
        this.childWidth = childWidth;

    }

    static SliderChild parseSliderChildFromJSON(JSONObject jsonObject){
        try
        {
            String viewUid = jsonObject.getString("viewUid");
            String selectedItem = jsonObject.getString("selectedItem");
            String dispatchEvent = jsonObject.getString("dispatchEvent");
            String contextVariable = jsonObject.getString("contextVariable");
            // getDouble returns a primitive that is boxed here and unboxed again at the
            // constructor call. These locals are never null, because a missing key throws before
            // the assignment.
            Double headerSection = jsonObject.getDouble("headerSection");
            Double minimumLineSpacing = jsonObject.getDouble("minimumLineSpacing");
            Double cellCornerRadius = jsonObject.getDouble("cellCornerRadius");
            // The JSON names cellHeight and cellWidth fill the fields childHeight and childWidth.
            Double cellHeight = jsonObject.getDouble("cellHeight");
            Double cellWidth = jsonObject.getDouble("cellWidth");
            boolean isVertical = jsonObject.getBoolean("isVertical");
            // This line is reached only when all ten keys were read, so a returned object is
            // always fully filled.
            return new SliderChild(viewUid,selectedItem,dispatchEvent,contextVariable,headerSection,minimumLineSpacing,cellCornerRadius,isVertical,cellWidth,cellHeight);
        } catch (JSONException e)
        {
            // Any JSONException from any key ends here, and the caller gets null.
            e.printStackTrace();
            return null;
        }
    }


}
