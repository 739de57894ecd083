package com.zenravel.application.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.plugin.context.value.IValueContext;

/** DeeplinkPromoCodeContext
 *
 * This context class allows you to retrieve {@link #promoCode} from the deeplink
 * This context have/save two variables : One in the shared preference with the key {@link #SHARED_KEY}
 * and one static {@link #promoCode}
 *
 * If a promo code was already registered in the context and a different one is set,
 * the saved discount (deeplink_discount_saved) is cleared.
 */
public class DeeplinkPromoCodeContext implements IValueContext<String> {

    /**
     * The shared key to register the promoCode in the shared preference
     */
    final static String SHARED_KEY = "com.zenravel.chillshack.sponsorshipPromoCode";

    /**
     * static variable to save temporary the promo code
     */
    static String promoCode;

    /**
     * Reloads from preferences only while the static copy is null. A missing key gives "", which
     * is then cached.
     */
    @Override
    public String get(IMobyContext mobyKActivityContext) {
        if (promoCode==null) {
            promoCode = getSavedPromoCode(mobyKActivityContext.getContext());
        }
        return promoCode;
    }


    @Override
    public boolean set(IMobyContext mobyKActivityContext, String promoCode) {
        try {
            // Read before promoCode is replaced below, so the check against the new code uses the
            // value held before this call.
            String deeplinkPromoCode = ContextUtils.getStringInContextByName(mobyKActivityContext.getContentAccessor(), "deeplink_promo_code");
            DeeplinkPromoCodeContext.promoCode = promoCode;
            // A null code resets only the static copy. Nothing is stored, the previous preference
            // stays, and the discount is not touched.
            if (DeeplinkPromoCodeContext.promoCode!= null){
                saveInSharedPreferences(mobyKActivityContext.getContext(), DeeplinkPromoCodeContext.promoCode);

                // The saved discount is dropped only when a previous code exists and differs from
                // the new one. Setting the same code again keeps it.
                if (deeplinkPromoCode != null && !deeplinkPromoCode.contentEquals(promoCode)) {
                    ContextUtils.clearInContext(mobyKActivityContext.getContentAccessor(), "deeplink_discount_saved");
                }

            }
        } catch (ContextOperationException e) {
            // If the read above fails, nothing has changed. If clearing the discount fails, the
            // new code is already stored. In both cases set returns true.
            e.printStackTrace();
        }
        return true;
    }


    @Override
    public void clear(IMobyContext mobyKActivityContext) {
        // Only the promo code is removed. The saved deeplink discount is left as it is.
        PreferenceManager.getDefaultSharedPreferences(mobyKActivityContext.getContext()).edit().remove(SHARED_KEY).apply();
        promoCode = null;
    }


    /**
     * Save promo code in the shared preference for the key {@link #SHARED_KEY}
     * @param context mobyK activity context (use ((IMobyContext) context).getContext(), to get it)
     * @param s promo code string
     */
    public void saveInSharedPreferences(Context context, String s) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = preferences.edit();
        prefsEditor.putString(SHARED_KEY, s);
        prefsEditor.apply();
    }

    /**
     * Retrieve the promo code saved in the shared preference, with  {@link #saveInSharedPreferences(Context, String)}
     * @param context mobyK activity context (use ((IMobyContext) context).getContext(), to get it)
     * @return The promo code  string, empty if not found
     */
    public String getSavedPromoCode(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(SHARED_KEY, "");
    }

}
