/*
 * Holds one child component description that Gson fills from the JSON keys tag, isEditable,
 * isSelected and valuePath; only the tag and the value path are readable through getters.
 */
package com.zenravel.plugin.form.models;

import com.google.gson.annotations.SerializedName;

public class ChildComponent {

    private final String TAG = ChildComponent.class.getName();

    @SerializedName("tag")
    private String mTag;

    @SerializedName("isEditable")
    private boolean mIsEditable;

    @SerializedName("isSelected")
    private boolean mIsSelected;

    @SerializedName("valuePath")
    private String mValuePath;

    /**
     * A no-argument constructor lets Gson build the object and then set the annotated fields.
     */
    public ChildComponent(){

    }

    public String getTag() {
        return mTag;
    }

    public String getValuePath() {
        return mValuePath;
    }
}
