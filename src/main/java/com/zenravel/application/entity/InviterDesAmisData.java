/*
 * Groups the strings used to present a share invitation: a title, a description, a link to share,
 * a message to go with that link, and an action string. It is a passive holder: each setter stores
 * the given reference and each getter returns it. Nothing is combined or validated, and any unset
 * field stays null.
 */
package com.zenravel.application.entity;

import com.zenravel.application.base.entity.IInviterDesAmisData;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public class InviterDesAmisData extends SimpleEntity implements IInviterDesAmisData {

    private String mDescription;
    private String mLinkToShare;
    private String mTitle;
    /**
     * Kept apart from mLinkToShare; putting the message and the link together is left to the
     * caller.
     */
    private String mMessageLinkToShare;
    private String mAction;

    @Override
    public String getDescription() {
        return mDescription;
    }

    @Override
    public void setDescription(String description) {
        this.mDescription = description;
    }

    @Override
    public String getLinkToShare() {
        return mLinkToShare;
    }

    @Override
    public void setLinkToShare(String link_to_share) {
        this.mLinkToShare = link_to_share;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setTitle(String title) { this.mTitle = title; }

    @Override
    public String getMessageLinkToShare() {
        return mMessageLinkToShare;
    }

    @Override
    public void setMessageLinkToShare(String message_link_to_share) {
        this.mMessageLinkToShare = message_link_to_share;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void setAction(String action) {
        this.mAction = action;
    }
}
