/*
 * Base for an instruction that takes one search suggestion as input under the key
 * searched_suggestion and declares no result; subclasses read it through getSearchedSuggestion.
 */
package com.zenravel.application.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.SearchSuggestion;

public abstract class AbstractAddSearchToHistoryCommand extends SimpleDataInstruction {

    @SimpleInstruction.Parameter(key = "searched_suggestion")
    private SearchSuggestion mSearchedSuggestion;

    public SearchSuggestion getSearchedSuggestion() {
        return mSearchedSuggestion;
    }

}
