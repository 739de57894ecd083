/*
 * Represents one footer navigation item as a button whose selected-state styling lives in the
 * element JSON under the typeName key. The constructor copies the inherited size into local
 * fields, then turns every trigger action that targets a view into a switch to this footer item,
 * identified by its subid. Getters read styling keys on demand and fall back to fixed defaults.
 * Most setters write back into the same JSON, so their changes survive the parcel round trip,
 * which carries only the JSON and typeName. Equality, hashing and the nested comparator all depend
 * on the subid.
 */
package com.zenravel.client.android.mobyk.object.elements;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.zenravel.client.android.mobyk.enums.ActionType;
import com.zenravel.client.android.mobyk.enums.ElementType;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.AnimationVo;
import com.zenravel.client.android.mobyk.object.action.ActionVo;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.object.action.instruction.IInstruction;
import com.zenravel.client.android.mobyk.utils.ColorUtils;

import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FooterNavElementVo extends ButtonElementVo implements Parcelable {

    private static final String TAG = "FooterNavElementVo";

    // Attributes for FooterNavElementVo
    private int width;
    /**
     * width and height are local copies of the size, used by the overridden getters and setters
     * below. A later setWidth or setHeight here leaves the value held by ElementVo unchanged.
     */
    private int height;

    /**
     * Allow to sort the different icons by their sub uid
     */
    public static class ElementSubUidComparator implements Comparator<ElementVo> {
        /**
         * Orders items by subid in ascending order using Integer.compare. Both arguments are cast
         * to FooterNavElementVo, so sorting a list that holds any other ElementVo subtype throws
         * ClassCastException. An item whose subid cannot be read counts as 0.
         */
        @Override
        public int compare(ElementVo left, ElementVo right) {
            return Integer.compare(((FooterNavElementVo) left).getSubUid(),
                                   ((FooterNavElementVo) right).getSubUid());
        }
    }

    public FooterNavElementVo(JSONObject json) throws MobyKException {
        super(json);

        // super.getWidth() and super.getHeight() are called explicitly to bypass the overrides
        // below. Those overrides would return the still-unset local fields, which are 0 at this
        // point.
        width = super.getWidth();
        height = super.getHeight();

        // Triggers map names to lists of macro scripts, and a null map means nothing is rewritten.
        // Each script's normal instructions and its onFailed instructions get the same treatment.
        if (getTriggers() != null) {
            for (String key : getTriggers().keySet()) {
                // The raw List cast lets each value be iterated as MacroScriptVo. An element of
                // another type would fail here with ClassCastException.
                for (MacroScriptVo macroScript : (List<MacroScriptVo>) (List) getTriggers().get(key)) {
                    if (macroScript.getInstructions() != null) {
                        for (IInstruction instruction : macroScript.getInstructions()) {
                            // Only ActionVo instructions, including subclasses (hence
                            // isAssignableFrom), that name a target view are changed. Their type
                            // becomes GO_TO_FOOTER_ITEM aimed at this item's subid, and both the
                            // back and next animations become a fade with no direction. Other
                            // instruction kinds, and actions without a view uid, are left as
                            // parsed.
                            if (ActionVo.class.isAssignableFrom(instruction.getClass())) {
                                ActionVo instructionAction = (ActionVo) instruction;
                                if (instructionAction.getViewUid() != null) {
                                    instructionAction.setType(ActionType.GO_TO_FOOTER_ITEM);
                                    instructionAction.setSelectFooterItem(getSubUid());
                                    instructionAction.setBackAnimation(new AnimationVo(AnimationVo.AnimationType.ANIMATION_FADE, AnimationVo.AnimationDirection.ANIMATION_DIRECTION_NONE));
                                    instructionAction.setNextAnimation(new AnimationVo(AnimationVo.AnimationType.ANIMATION_FADE, AnimationVo.AnimationDirection.ANIMATION_DIRECTION_NONE));
                                }
                            }
                        }
                    }
                    if (macroScript.getOnFailed() != null) {
                        // Applies the same rewrite to the instructions that run when the script
                        // fails.
                        for (IInstruction instruction : macroScript.getOnFailed()) {
                            if (ActionVo.class.isAssignableFrom(instruction.getClass())) {
                                ActionVo instructionAction = (ActionVo) instruction;
                                if (instructionAction.getViewUid() != null) {
                                    instructionAction.setType(ActionType.GO_TO_FOOTER_ITEM);
                                    instructionAction.setSelectFooterItem(getSubUid());
                                    instructionAction.setBackAnimation(new AnimationVo(AnimationVo.AnimationType.ANIMATION_FADE, AnimationVo.AnimationDirection.ANIMATION_DIRECTION_NONE));
                                    instructionAction.setNextAnimation(new AnimationVo(AnimationVo.AnimationType.ANIMATION_FADE, AnimationVo.AnimationDirection.ANIMATION_DIRECTION_NONE));

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds an item from the two strings writeToParcel writes, read in the same order: the
     * element JSON, then typeName. Passing the JSON through the constructor repeats the trigger
     * rewrite on the new copy. Any failure is logged, and null is returned instead of an
     * exception.
     */
    public static final Creator<ElementVo> CREATOR = new Creator<ElementVo>() {
        @Override
        public FooterNavElementVo createFromParcel(Parcel in) {

            try {
                FooterNavElementVo footerNavElementVo =  new FooterNavElementVo(new JSONObject(in.readString()));
                // typeName is set after construction, replacing whatever value it held once the
                // constructor finished.
                footerNavElementVo.typeName = in.readString();
                return footerNavElementVo;
            } catch (JSONException | MobyKException e) {
                Log.e(TAG, "[Parcelable.Creator] failed to create parcelable", e);
            }
            return null;
        }

        @Override
        public FooterNavElementVo[] newArray(int size) {
            // Arrays of this type are not supported, so asking the creator for one throws
            // UnsupportedOperationException.
            throw new UnsupportedOperationException();
        }

    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the JSON and typeName are written. The local width and height are not, so a rebuilt
        // copy takes them again from the superclass getters during construction.
        dest.writeString(elementJSON.toString());
        dest.writeString(typeName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ElementType getType() {
        return ElementType.NAV_ELEMENT;
    }

    /**
     * Get sub uuid contains in json
     * @return sub Uuid
     */
    public int getSubUid() {
        // Reads @attributes.subid inside the typeName object. For example, {"@attributes":
        // {"subid": 3}} gives 3. If any level is missing or not an int, the failure is logged and
        // 0 is returned, so 0 also means that no subid could be read.
        try {
            return elementJSON.getJSONObject(typeName).getJSONObject("@attributes").getInt("subid");
        } catch (JSONException e) {
            Log.e(TAG, "[getSubUid] failed to get subid, json: " + elementJSON.toString(), e);
            return 0;
        }
    }

    /**
     * get id contains in json
     * @return id in json
     */
    public int getTitleId() {
        // Returns the integer stored under title in the typeName object. If it is absent or not
        // numeric, the failure is logged and 0 is returned.
        try {
            return elementJSON.getJSONObject(typeName).getInt("title");
        } catch (JSONException e) {
            Log.e(TAG, "[getTitleId] failed to get title, json: " + elementJSON.toString(), e);
            return 0;
        }
    }

    @Override
    public int hashCode() {
        // The hash depends only on the subid, matching equals. For example, subid 3 gives 31 * 1 +
        // 3 = 34.
        final int prime = 31;
        int result = 1;
        result = prime * result + getSubUid();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, so an instance of a subclass never equals a plain
        // FooterNavElementVo, even with the same subid.
        if (getClass() != obj.getClass()) {
            return false;
        }
        FooterNavElementVo other = (FooterNavElementVo) obj;
        // Both branches come down to comparing subids, so two items are equal exactly when their
        // subids match. Items whose subid cannot be read both give 0, so they count as equal to
        // each other.
        if (getSubUid() == 0) {
            if (other.getSubUid() != 0) {
                return false;
            }
        } else if (getSubUid() != other.getSubUid()) {
            return false;
        }
        return true;
    }

    /**
     * Get color icon of unselected icon
     * @return color
     */
    public int getUnselectedColor() {
        // Defaults to Color.GRAY when the key is missing or the JSON lookup fails. A key that is
        // present but holds a malformed color string makes Color.parseColor throw
        // IllegalArgumentException, which this catch does not handle.
        int color = Color.GRAY;

        try {
            if (elementJSON.getJSONObject(typeName).has("unselectedColor")) {
                color = Color.parseColor(elementJSON.getJSONObject(typeName).getString("unselectedColor"));
            }
        } catch (JSONException e) {
            Log.e(TAG, "[getUnselectedColor] failed to get unselectedColor, json: " + elementJSON.toString(), e);
        }

        return color;
    }

    /**
     * set color of the icon in footer
     * @param pColor color icon
     */
    public void setUnselectedColor(int pColor) {
        try {
            // Writes only when unselectedColor already exists. On an item without that key the
            // call does nothing, and getUnselectedColor keeps returning gray.
            if (elementJSON.getJSONObject(typeName).has("unselectedColor")) {
                elementJSON.getJSONObject(typeName).put("unselectedColor", ColorUtils.getHexColor(pColor));
            }
        } catch (JSONException e) {
            Log.e(TAG, "[setUnselectedColor] failed to set unselectcolor, color: " + pColor, e);
        }
    }

    public int getSelectedCornerRadius() {
        try {
            // A missing radiusSelected or a failed lookup yields 0.
            if (elementJSON.getJSONObject(typeName).has("radiusSelected")) {
                return elementJSON.getJSONObject(typeName).getInt("radiusSelected");
            }
        } catch (JSONException e) {
            Log.e(TAG, "[getSelectedCornerRadius] failed to get radiusSelected, json: " + elementJSON.toString(), e);
        }
        return 0;
    }

    public void setSelectedCornerRadius(int pCornerRadius) {
        try {
            // Like setUnselectedColor, this only updates a key that already exists.
            if (elementJSON.getJSONObject(typeName).has("radiusSelected")) {
                elementJSON.getJSONObject(typeName).put("radiusSelected", pCornerRadius);
            }
        } catch (JSONException e) {
            Log.e(TAG, "[setSelectedCornerRadius] failed to set radiusSelected, cornerRadius: " + pCornerRadius, e);
        }
    }

    /**
     * This function returns if the element must have a border on its selected version
     *
     * @return boolean (false by default)
     */
    public boolean hasSelectedBorder() {
        try {
            // getBoolean throws when borderEnabledSelected is absent or is neither a boolean nor
            // the string "true"/"false". Those cases are logged and fall through to false.
            return (elementJSON.getJSONObject(typeName).getBoolean("borderEnabledSelected"));

        } catch (JSONException e) {
            Log.e(TAG, "[hasSelectedBorder] failed to get borderEnabledSelected, json: " + elementJSON.toString(), e);
        }
        return false;
    }

    public void setSelectedBorder(boolean pHasBorder) {
        try {
            // getJSONObject throws rather than returning null when the typeName object is missing,
            // so that case ends in the catch and is only logged. Otherwise the key is written
            // whether or not it existed before.
            if (elementJSON.getJSONObject(typeName) != null) {
                elementJSON.getJSONObject(typeName).put("borderEnabledSelected", pHasBorder);
            }
        } catch (JSONException e) {
            Log.e(TAG, "[setSelectedBorder] failed to set borderEnabledSelected, selected: " + pHasBorder, e);
        }
    }

    /**
     * This function returns the border color of the element on its selected version
     *
     * @return a color int with transparency
     */
    public int getSelectedBorderColor() {
        try {
            if (elementJSON.getJSONObject(typeName).has("borderColorSelected")) {
                // The parsed color's own alpha is dropped. The HSV conversion keeps only hue,
                // saturation and value, and HSVToColor applies the alpha from
                // getSelectedAlphaBorder instead. Without borderColorSelected, the result is
                // Color.BLACK.
                int color = Color.parseColor(elementJSON.getJSONObject(typeName).getString("borderColorSelected"));
                float[] hsv = new float[3];
                Color.colorToHSV(color, hsv);

                return Color.HSVToColor(getSelectedAlphaBorder(), hsv);
            }
        } catch (JSONException e) {
            Log.e(TAG, "[getSelectedBorderColor] failed to get borderColorSelected, json: " + elementJSON.toString(), e);
        }
        return Color.BLACK;
    }

    public void setSelectedBorderColor(int pColor) {
        try {
            if (elementJSON.getJSONObject(typeName) != null) {
                // Unlike the radius and unselected-color setters, this writes the key even when it
                // is absent. The value stored is whatever string ColorUtils.getHexColor returns.
                elementJSON.getJSONObject(typeName).put("borderColorSelected", ColorUtils.getHexColor(pColor));
            }
        } catch (JSONException e) {
            Log.e(TAG, "[setSelectedBorderColor] failed to set borderColorSelected, color " + pColor, e);
        }
    }

    /**
     * This function return the alpha which is in the border color of its selected version (element footer)
     *
     * @return an int alpha between 0 and 255
     */
    private int getSelectedAlphaBorder() {
        try {
            if (elementJSON.getJSONObject(typeName).has("borderAlphaSelected")) {
                // borderAlphaSelected is a percentage, mapped onto 0–255 and truncated. For
                // example, 50 gives (50 / 100) * 255 = 127.5, cast to 127. Without the key, the
                // border is opaque at 255, and values outside 0–100 are not clamped.
                return (int) ((elementJSON.getJSONObject(typeName).getDouble("borderAlphaSelected") / 100) * 255);
            }
        } catch (JSONException e) {
            Log.e(TAG, "[getSelectedAlphaBorder] failed to get borderAlphaSelected, json: " + elementJSON.toString(), e);
        }
        return 255;
    }

    private void setSelectedAlphaBorder(int pAlpha) {
        try {
            if (elementJSON.getJSONObject(typeName) != null) {
                elementJSON.getJSONObject(typeName).put("borderAlphaSelected", ((double) pAlpha / 255) * 100);
            }

        } catch (JSONException e) {
            Log.e(TAG, "[setSelectedAlphaBorder] failed to set borderAlphaSelected, json: " + elementJSON.toString(), e);
        }
    }

    public int getSelectedBorderWidth() {
        try {
            // Gated on the inherited hasBorder(), not on hasSelectedBorder(). Without a border the
            // width is 0. With one, borderSizeSelected is used, and it defaults to 1 when absent.
            if (hasBorder()) {
                if (elementJSON.getJSONObject(typeName).has("borderSizeSelected")) {
                    return elementJSON.getJSONObject(typeName).getInt("borderSizeSelected");
                }
                return 1;
            }
        } catch (JSONException e) {
            Log.e(TAG, "[getSelectedBorderWidth] failed to get borderSizeSelected, json: " + elementJSON.toString(), e);
        }
        return 0;
    }

    public void setSelectedBorderWidth(int pBorderWidth) {
        try {
            // When hasBorder() is false, the write is skipped and the call has no effect.
            if (hasBorder()) {
                if (elementJSON.getJSONObject(typeName) != null) {
                    elementJSON.getJSONObject(typeName).put("borderSizeSelected", pBorderWidth);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "[setSelectedBorderWidth] failed to set borderSizeSelected, borderWidth: " + pBorderWidth, e);
        }
    }

    public boolean hasSelectedIconTintColor() {
        try {
            // isNull is true for both a missing key and an explicit JSON null, so either case
            // gives false without an exception.
            if (!elementJSON.getJSONObject(typeName).isNull("iconColorSelectedEnabled")) {
                return elementJSON.getJSONObject(typeName).getBoolean("iconColorSelectedEnabled");
            }
        } catch (JSONException e) {
            Log.e(TAG, "[hasSelectedIconTintColor] failed to get iconColorSelectedEnabled, json: " + elementJSON.toString(), e);
        }
        return false;
    }

    /**
     * This method and setIconColorSelection both write iconColorSelectedEnabled. The int overload
     * of setSelectedIconColor writes the tint color instead.
     */
    public void setSelectedIconColor(boolean pHasIconTintColor) {
        try {
            if (elementJSON.getJSONObject(typeName) != null) {
                elementJSON.getJSONObject(typeName).put("iconColorSelectedEnabled", pHasIconTintColor);
            }
        } catch (JSONException e) {
            Log.e(TAG, "[setSelectedIconColor] failed to set iconColorSelectedEnabled, selectedIconTintColor: " + pHasIconTintColor, e);
        }
    }

    public boolean hasIconColorSelected() {
        try {
            // Reads the same key as hasSelectedIconTintColor but checks it with has. An explicit
            // JSON null therefore passes the check, makes getBoolean throw, and ends as a logged
            // false.
            if (elementJSON.getJSONObject(typeName).has("iconColorSelectedEnabled")) {
                return elementJSON.getJSONObject(typeName).getBoolean("iconColorSelectedEnabled");
            }
        } catch (JSONException e) {
            Log.e(TAG, "[hasIconColorSelected] failed to get iconColorSelectedEnabled, json: " + elementJSON.toString(), e);
        }
        return false;
    }

    public void setIconColorSelection(boolean pHasIconColorSelection) {
        try {
            if (elementJSON.getJSONObject(typeName) != null) {
                elementJSON.getJSONObject(typeName).put("iconColorSelectedEnabled", pHasIconColorSelection);
            }
        } catch (JSONException e) {
            Log.e(TAG, "[setIconColorSelection] failed to set setIconColorSelection, hasIconColorSelection: " + pHasIconColorSelection, e);
        }
    }

    public int getIconSelectedTintColor() {
        try {
            // Returns 0 when iconColorSelected is missing. As a color int, 0 is fully transparent.
            if (elementJSON.getJSONObject(typeName).has("iconColorSelected")) {
                return Color.parseColor(elementJSON.getJSONObject(typeName).getString("iconColorSelected"));
            }
        } catch (JSONException e) {
            Log.e(TAG, "[getIconSelectedTintColor] failed to get iconColorSelected, json: " + elementJSON.toString(), e);
        }
        return 0;
    }

    public void setSelectedIconColor(int pColor) {
        try {
            if (elementJSON.getJSONObject(typeName) != null) {
                elementJSON.getJSONObject(typeName).put("iconColorSelected", ColorUtils.getHexColor(pColor));
            }
        } catch (JSONException e) {
            Log.e(TAG, "[setSelectedIconColor] failed to get setSelectedIconColor, json: " + pColor, e);
        }
    }

    // overwritten getter and setter
    @Override
    public void setWidth(int width) {
        // Updates only the local copy; the value ElementVo holds and the element JSON are left
        // untouched. A parceled copy therefore does not keep the new size.
        this.width = width;
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
