/*
 * Persists autocomplete search suggestions in the default shared preferences under one key and
 * reads them back, capped at MAX_HISTORY items. set stores each suggestion as its own JSON string
 * inside a JSON array of strings, and get reverses both layers; clear removes the key.
 */
package com.zenravel.application.context;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.entity.SearchSuggestion;
import com.zenravel.plugin.context.value.IListValueContext;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteSearchHistoryContext implements IListValueContext<SearchSuggestion> {

    /**
     * The shared key to register the search history in shared preference
     */
    public final static String SHARED_KEY = "com.zenravel.chillshack.AutocompleteSearchHistoryContext";


    /**
     * Maximum of item that this context can return
     */
    static int MAX_HISTORY = 3;

    @Override
    public SearchSuggestion getItemAtIndex(IMobyContext mobyKActivityContext, int i) {
        return null;
    }

    @Override

    public void clearItemAtIndex(IMobyContext mobyKActivityContext, int i) {

    }

    @Override
    public void clear(IMobyContext mobyKActivityContext) {
        PreferenceManager.getDefaultSharedPreferences(mobyKActivityContext.getContext()).edit().remove(SHARED_KEY).apply();

    }

    @Override
    public List<SearchSuggestion> get(IMobyContext mobyKActivityContext) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mobyKActivityContext.getContext());

        Gson g = new Gson();
        // A missing key yields the empty-string default, which Gson turns into null rather than an
        // empty list, hence the null check below.
        ArrayList<String> listString = g.fromJson(preferences.getString(SHARED_KEY,""), new TypeToken<ArrayList<String>>(){}.getType());
        List<SearchSuggestion> list = new ArrayList<>();
        if (listString != null) {
            // Order is kept and only the first MAX_HISTORY entries are returned: with five stored
            // and a cap of 3, the first three come back. Every entry is still parsed even after
            // the cap is reached.
            for (String value : listString) {
                SearchSuggestion search = g.fromJson(value, SearchSuggestion.class);
                if (list.size() < MAX_HISTORY) {
                    list.add(search);
                }
            }
        }
        return list;
    }

    @Override
    public boolean set(IMobyContext mobyKActivityContext, List<SearchSuggestion> searchSuggestions) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mobyKActivityContext.getContext());
        SharedPreferences.Editor prefsEditor = preferences.edit();
        Gson g = new Gson();
        ArrayList<String> listString = new ArrayList<>();
        // A null list still writes an empty JSON array, so a later get returns an empty list.
        if (searchSuggestions != null) {
            for(SearchSuggestion search: searchSuggestions) {
                String searchItem = g.toJson(search, SearchSuggestion.class);
                listString.add(searchItem);
            }
        }
        prefsEditor.putString(SHARED_KEY, g.toJson(listString));
        prefsEditor.apply();

        return true;
    }

}
