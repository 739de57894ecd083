package com.zenravel.client.android.mobyk.view.element;

public interface IImageElementView extends ElementViewInterface {

    void setSelectedMediaUid(String selectedMediaUid);

    void setUserEdited(boolean userEdited);

    boolean isUserEdited();
}
