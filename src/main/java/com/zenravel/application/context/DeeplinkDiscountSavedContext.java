package com.zenravel.application.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.entity.Discount;
import com.zenravel.plugin.context.value.IValueContext;

/**
 * Discount taken from a deeplink. It is kept in a static field and stored in shared preferences as
 * Gson JSON under SHARED_KEY.
 */
public class DeeplinkDiscountSavedContext implements IValueContext<Discount> {

    /**
     * The key to register the discount in shared preference
     */
    final static String SHARED_KEY = "com.zenravel.chillshack.sponsorshipDiscount";

    /**
     * A static variable to save temporary the deeplink discount
     */
    static Discount discount = null;

    @Override
    public Discount get(IMobyContext mobyKActivityContext) {
        // Preferences are read only while the static copy is null. With nothing stored, the result
        // stays null, so each get reads the preferences again.
        if (discount == null) {
            discount = getDeeplinkDiscountSaved(mobyKActivityContext.getContext(), DeeplinkDiscountSavedContext.SHARED_KEY);
        }
        return discount;
    }


    @Override
    public boolean set(IMobyContext mobyKActivityContext, Discount discount) {
        DeeplinkDiscountSavedContext.discount = discount;
        // A null discount resets only the static copy. The stored JSON stays and comes back on the
        // next get; only clear removes both.
        if (DeeplinkDiscountSavedContext.discount!= null){
            saveInSharedPreferences(mobyKActivityContext.getContext(), SHARED_KEY, DeeplinkDiscountSavedContext.discount);
        }
        return true;
    }

    @Override
    public void clear(IMobyContext mobyKActivityContext) {
        PreferenceManager.getDefaultSharedPreferences(mobyKActivityContext.getContext()).edit().remove(SHARED_KEY).apply();
        discount = null;
    }


    /**
     * Method to retrieve  the discount register in shared preference
     * @param context mobyK activity context (use ((IMobyContext) context).getContext(), to get it)
     * @param KEY the key of the string to check
     * @return the discount register, can be null
     */
    public static Discount getDeeplinkDiscountSaved(Context context, String KEY){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = preferences.getString(KEY, "");
        // The "" default for a missing key deserializes to null, as documented above.
        Discount discount = gson.fromJson(json, Discount.class);
        return discount;
    }

    /**
     * Stores the whole Discount as Gson JSON. Renaming or removing Discount fields changes what
     * earlier stored values restore to.
     */
    public void saveInSharedPreferences(Context context, String key, Discount discount) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(discount);
        prefsEditor.putString(key, json);
        prefsEditor.apply();
    }


}
