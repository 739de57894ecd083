/*
 * Gson target for an autocomplete reply, holding the list found under "suggestions". @Expose keeps
 * the field readable by a Gson that reads only exposed fields.
 */
package com.zenravel.mbv_commerce_plugin.request.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenravel.mbv_commerce_plugin.entity.SearchSuggestion;

import java.util.ArrayList;

public class AutocompleteSearchResponse {

    @SerializedName("suggestions")
    @Expose
    ArrayList<SearchSuggestion> suggestions;

    public ArrayList<SearchSuggestion> getSuggestions() {
        return suggestions;
    }
}
