/*
 * Parses a child element from its element JSON. After ElementVo's construction, it reads the
 * padding, the uid of a child view and a map of argument paths from the properties object. The
 * module for that view is attached later through setModule, which also marks it as a child module.
 * Any JSONException raised while parsing is rethrown as MobyKException with the same message.
 */
package com.zenravel.client.android.mobyk.object.elements;

import com.zenravel.client.android.mobyk.enums.ElementType;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.object.path.ContentPathVo;
import com.zenravel.client.android.mobyk.utils.ProtocolParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Representation of child elements
 */
public class ChildElementVo extends ElementVo {

    // Attribut for ChildElementVo
    private String mChildView;
    /**
     * Stays null until setModule is called, because the constructor never sets it.
     */
    private ModuleVo mModuleVo;
    /**
     * Holds what ProtocolParser.getMapContentPath returned. getChildArguments hands out this same
     * map, not a copy.
     */
    private Map<String, ContentPathVo> mChildArguments;
    private Padding mPadding;

    public Padding getPadding() {
        return mPadding;
    }

    public ChildElementVo(JSONObject json) throws MobyKException {
        super(json);
        try {

            // Without a padding entry, every side defaults to 0 through the no-argument Padding.
            // So once construction succeeds, getPadding never returns null.
            if (getPropertiesJSON().has(ProtocolParser.Element.PROPERTIES_PADDING.getKey())) {
                mPadding = new Padding(getPropertiesJSON().getJSONObject(ProtocolParser.Element.PROPERTIES_PADDING.getKey()));
            } else {
                mPadding = new Padding();
            }

            mChildView = ProtocolParser.getStringValue(getPropertiesJSON(), ProtocolParser.Element.PROPERTIES_CHILD_VIEW.getKey());
            mChildArguments = ProtocolParser.getMapContentPath(getPropertiesJSON(), ProtocolParser.Element.PROPERTIES_CHILD_ARGS.getKey());
        } catch (JSONException e) {
            // Wraps the JSON error so callers only deal with MobyKException, and keeps the
            // original exception as the cause.
            throw new MobyKException(e.getMessage(), e);
        }
    }

    /**
     * Get child view Uid
     * @return child view Uid
     */
    public String getChildViewUid(){
        return mChildView;
    }

    @Override
    public ElementType getType() {
        return ElementType.CHILD;
    }

    /**
     * Set child module
     * @param pModuleVo child module
     */
    public void setModule(ModuleVo pModuleVo){
        // pModuleVo must not be null. setIsChildModule is called on it straight away, so a null
        // would throw NullPointerException after the field had already been overwritten.
        this.mModuleVo = pModuleVo;
        this.mModuleVo.setIsChildModule(true);
    }

    /**
     * Get child module
     * @return child module
     */
    public ModuleVo getModule(){
        return this.mModuleVo;
    }

    /**
     * get arguments needed for filling the child views
     * @return hashmap that contains the parameter definition
     */
    public Map<String, ContentPathVo> getChildArguments(){
        return this.mChildArguments;
    }

    /**
     * Representation of Padding attribut
     */
    public static class Padding {

        /**
         * Each side starts at 0 and keeps that value when its key is missing from the JSON or
         * holds null.
         */
        int mTop = 0;
        int mRight = 0;
        int mBottom = 0;
        int mLeft = 0;

        public Padding(JSONObject json) throws JSONException {
            // isNull is true for both a missing key and an explicit null. For example, {"top": 4,
            // "left": 2} gives top 4, left 2, right 0 and bottom 0. A non-numeric value makes
            // getInt throw JSONException, which the ChildElementVo constructor turns into
            // MobyKException.
            if (!json.isNull("top")) {
                mTop = json.getInt("top");
            }

            if (!json.isNull("bottom")) {
                mBottom = json.getInt("bottom");
            }

            if (!json.isNull("left")) {
                mLeft = json.getInt("left");
            }

            if (!json.isNull("right")) {
                mRight = json.getInt("right");
            }
        }

        public Padding() {
        }

        // Getter et setter
        public int getTop() {
            return mTop;
        }

        public void setTop(int top) {
            mTop = top;
        }

        public int getRight() {
            return mRight;
        }

        public void setRight(int right) {
            mRight = right;
        }

        public int getBottom() {
            return mBottom;
        }

        public void setBottom(int bottom) {
            mBottom = bottom;
        }

        public int getLeft() {
            return mLeft;
        }

        public void setLeft(int left) {
            mLeft = left;
        }
    }
}
