/*
 * Moves the searched suggestion to the front of the stored recent-search history, removing earlier
 * entries with the same value, and then reports success. It fails at once when no searched
 * suggestion is set.
 */
package com.zenravel.application.command;

import com.zenravel.application.base.command.AbstractAddSearchToHistoryCommand;
import com.zenravel.application.context.AutocompleteSearchHistoryContext;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.SearchSuggestion;

import java.util.List;
import java.util.Map;

public class AddSearchToHistoryCommand extends AbstractAddSearchToHistoryCommand {

    /** Puts the searched suggestion first in the recent-search history (without duplicates). */
    @Override
    public void execute(IMobyContext context, Map<String, Object> args, SimpleInstruction.SimpleInstructionListener simpleInstructionListener) {
        if (getSearchedSuggestion() == null) {
            simpleInstructionListener.receiveFailure("searched_suggestion is null", "searched_suggestion is null");
            return;
        }
        AutocompleteSearchHistoryContext history = new AutocompleteSearchHistoryContext();
        List<SearchSuggestion> list = history.get(context);
        // The loop runs backwards so that removing an entry does not shift entries it has not yet
        // visited. Each stored value goes through String.valueOf (null becomes "null") before it
        // is compared with equals.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (String.valueOf(list.get(i).getValue()).equals(getSearchedSuggestion().getValue())) {
                list.remove(i);
            }
        }
        // For example, history [b, a, c] with search a becomes [a, b, c].
        list.add(0, getSearchedSuggestion());
        // The reordered list is saved to the context only through this set call.
        history.set(context, list);
        simpleInstructionListener.receiveSuccess();
    }
}
