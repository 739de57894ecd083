package com.zenravel.application.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.plugin.context.value.IValueContext;

/** DeeplinkParrainTypeContext
 *
 * This context allows you to save the parrain type {@link #parrainType} in the shared preference
 * and in a static value.
 */
public class DeeplinkParrainTypeContext implements IValueContext<String> {

    /**
     * The key to register the parrain type value in the shared preference
     */
    final static String SHARED_KEY = "com.zenravel.chillshack.sponsorshipParrainType";

    /**
     * static variable to save temporary the parrain type
     */
    static String parrainType;

    /**
     * The static parrainType is shared by every instance. The shared preference keeps the value
     * across process restarts.
     */
    @Override
    public String get(IMobyContext mobyKActivityContext) {
        // Reloads only while the static copy is null. If nothing is stored, "" is cached and
        // returned from then on.
        if (parrainType==null) {
            parrainType = getSavedParrainType(mobyKActivityContext.getContext());
        }
        return parrainType;
    }

    @Override
    public boolean set(IMobyContext mobyKActivityContext, String s) {
        parrainType = s;
        // A null type resets only the static copy. The stored preference stays and is read back by
        // the next get.
        if (parrainType != null) {
            saveInSharedPreferences(mobyKActivityContext.getContext(), parrainType);
        }
        return true;
    }

    @Override
    public void clear(IMobyContext mobyKActivityContext) {
        // Both the stored key and the static copy are cleared. apply() finishes the write
        // asynchronously.
        PreferenceManager.getDefaultSharedPreferences(mobyKActivityContext.getContext()).edit().remove(SHARED_KEY).apply();
        parrainType = null;
    }

    /**
     *
     * Save the string parrain type value in the shared preference for the key {@link #SHARED_KEY}
     * @param context mobyK activity context (use ((IMobyContext) context).getContext(), to get it)
     * @param s type parrain string
     */
    public void saveInSharedPreferences(Context context, String s) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = preferences.edit();
        prefsEditor.putString(SHARED_KEY, s);
        prefsEditor.apply();
    }

    /**
     *
     * Retrieve the parrain type  saved in the shared preference, with  {@link #saveInSharedPreferences(Context, String)}
     * @param context mobyK activity context (use ((IMobyContext) context).getContext(), to get it)
     * @return the type parrain  string, empty if not found
     */
    public String getSavedParrainType(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(SHARED_KEY, "");
    }






}
