/*
 * Base for search-suggestion instructions. The keywords and shipping type arrive as parameters,
 * and the implementation stores the matching SearchSuggestion list with setResultSuggestions into
 * the field bound to the "suggestions" result key.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction.Parameter;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction.Result;
import com.zenravel.mbv_commerce_plugin.entity.SearchSuggestion;

import java.util.List;

/**
 * SearchCommand abstract class
 */
public abstract class AbstractAutocompleteSearchCommand extends SimpleDataInstruction {

    @Parameter(key = "keywords")
    private String mKeywords;

    @Parameter(key = "shipping_type")
    private String mShippingType;

    @Result(key = "suggestions")
    private List<SearchSuggestion> mResultSuggestions;


    public String getKeywords() {
        return mKeywords;
    }

    public String getShippingType() {
        return mShippingType;
    }

    /**
     * Returns null until setResultSuggestions has been called.
     */
    public List<SearchSuggestion> getResultSuggestions() {
        return mResultSuggestions;
    }

    public void setResultSuggestions(List<SearchSuggestion> resultSuggestions) {
        this.mResultSuggestions = resultSuggestions;
    }

}
