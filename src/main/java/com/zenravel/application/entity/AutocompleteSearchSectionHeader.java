/*
 * Holds the title of a section header in autocomplete search results; the title is its only state.
 */
package com.zenravel.application.entity;

import com.zenravel.application.base.entity.IAutocompleteSearchSectionHeader;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public class AutocompleteSearchSectionHeader extends SimpleEntity implements IAutocompleteSearchSectionHeader {

    /**
     * Null until setTitle is called, since no default is assigned.
     */
    private String mTitle;

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setTitle(String title) {
        this.mTitle = title;
    }
}
