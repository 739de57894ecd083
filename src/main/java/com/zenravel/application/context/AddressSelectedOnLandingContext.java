package com.zenravel.application.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.plugin.context.value.IValueContext;

/**
 * Value context for the address picked on the landing screen. The value is kept in a static field
 * shared by all instances and mirrored in the default shared preferences under SHARED_KEY.
 */
public class AddressSelectedOnLandingContext implements IValueContext<String> {
    /**
     * The shared key to register the address in shared preference
     */
    final static String SHARED_KEY = "com.zenravel.chillshack.address";

    /**
     * Internal string variable to save temporary the selected address
     */
    static String lastAddress;


    @Override
    public String get(IMobyContext mobyKActivityContext) {
        // Preferences are read only while the static copy is null. A missing key yields "", which
        // is then cached and returned until set or clear.
        if (lastAddress==null) {
            lastAddress = getSavedAddress(mobyKActivityContext.getContext());
        }
        return lastAddress;
    }

    @Override
    public boolean set(IMobyContext mobyKActivityContext, String s) {
        lastAddress = s;
        // A null value resets only the static copy. The stored preference stays and is read back
        // on the next get.
        if (lastAddress != null) {
            saveInSharedPreferences(mobyKActivityContext.getContext(), lastAddress);
        }
        return true;
    }

    @Override
    public void clear(IMobyContext mobyKActivityContext) {
        // apply() writes asynchronously. The static copy is nulled right away, so the next get
        // reads the preferences again.
        PreferenceManager.getDefaultSharedPreferences(mobyKActivityContext.getContext()).edit().remove(SHARED_KEY).apply();
        lastAddress = null;
    }

    /**
     * Save the string address in  the shared preference for the key {@link #SHARED_KEY}
     * @param context mobyK activity context (use ((IMobyContext) context).getContext(), to get it)
     * @param address address string
     */
    public void saveInSharedPreferences(Context context, String address) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = preferences.edit();
        prefsEditor.putString(SHARED_KEY, address);
        prefsEditor.apply();
    }

    /**
     * Retrieve the last address saved in the shared preference, with  {@link #saveInSharedPreferences(Context, String)}
     * @param context mobyK activity context (use ((IMobyContext) context).getContext(), to get it)
     * @return The address string, empty if not found
     */
    public String getSavedAddress(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(SHARED_KEY, "");
    }
}
