/*
 * Holds the parameters of a popup request: the parent and child uids, an identifier and a list of
 * entities. They are set once in the constructor and read back through getters.
 */
package com.zenravel.old_popup.popup.model;

import com.zenravel.client.android.mobyk.object.entity.IEntity;

import java.util.List;

public class PopupAction {

    private String mParentUid;
    private String mChildUid;
    private String mIdentifier;
    private List<? extends IEntity> mData;

    public PopupAction(String parentUid, String childUid, String identifier, List<? extends IEntity> data) {
        mParentUid = parentUid;
        mChildUid = childUid;
        mIdentifier = identifier;
        // The list is kept by reference, so later changes the caller makes to it show through
        // getData.
        mData = data;
    }

    public String getParentUid() {
        return mParentUid;
    }

    public String getChildUid() {
        return mChildUid;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public List<? extends IEntity> getData() {
        return mData;
    }

}
