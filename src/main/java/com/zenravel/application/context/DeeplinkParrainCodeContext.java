package com.zenravel.application.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.plugin.context.value.IValueContext;

/** DeeplinkParrainCodeContext
 *
 * This context allows you to save a parrain code from the deeplink in the shared preference
 * and in a static value.
 */
public class DeeplinkParrainCodeContext  implements IValueContext<String> {

    /**
     * The shared key to register the parrain code in the shared preference
     */
    final static String SHARED_KEY = "com.zenravel.chillshack.sponsorshipParrainCode";

    /**
     * Static variable to save temporary the code parrain
     */
    static String promoCode;

    /**
     * The static promoCode here holds the parrain code. It is a separate field from the one in
     * DeeplinkPromoCodeContext.
     */
    @Override
    public String get(IMobyContext mobyKActivityContext) {
        // A missing key yields "", which is then cached. Preferences are not read again until set
        // or clear resets the static copy.
        if (promoCode == null) {
            promoCode = getSavedParrainCode(mobyKActivityContext.getContext());
        }
        return promoCode;
    }

    @Override
    public boolean set(IMobyContext mobyKActivityContext, String s) {
        promoCode = s;
        // A null code resets only the static copy. The stored value remains and is reloaded by the
        // next get.
        if (promoCode != null) {
            saveInSharedPreferences(mobyKActivityContext.getContext(), promoCode);
        }
        return true;
    }

    @Override
    public void clear(IMobyContext mobyKActivityContext) {
        // Removes the stored key and resets the static copy, so both layers are empty afterwards.
        PreferenceManager.getDefaultSharedPreferences(mobyKActivityContext.getContext()).edit().remove(SHARED_KEY).apply();
        promoCode = null;
    }

    /**
     * Save the string parrain code in the shared preference for the key {@link #SHARED_KEY}
     * @param context mobyK activity context (use ((IMobyContext) context).getContext(), to get it)
     * @param s parrain code string
     */
    public void saveInSharedPreferences(Context context, String s) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = preferences.edit();
        prefsEditor.putString(SHARED_KEY, s);
        prefsEditor.apply();
    }

    /**
     * Retrieve the  parrain code saved in the shared preference, with  {@link #saveInSharedPreferences(Context, String)}
     * @param context mobyK activity context (use ((IMobyContext) context).getContext(), to get it)
     * @return The parrain code string, empty if not found
     */
    public String getSavedParrainCode(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(SHARED_KEY, "");
    }
}
