/*
 * Extends SearchSuggestion with one extra string, a type label, which is stored and returned
 * unchanged; everything else comes from the parent entity.
 */
package com.zenravel.application.entity;

import com.zenravel.application.base.entity.IHistorySearchSuggestion;
import com.zenravel.mbv_commerce_plugin.entity.SearchSuggestion;

public class HistorySearchSuggestion extends SearchSuggestion implements IHistorySearchSuggestion{

    private String mTypeLabel;

    @Override
    public String getTypeLabel() {
        return mTypeLabel;
    }

    @Override
    public void setTypeLabel(String type_label) {
        mTypeLabel = type_label;
    }
}
