/*
 * Keeps the most recently used Profile as a value context, caching it in a static field shared by
 * every instance and backing it with default shared preferences under one key. get loads from
 * preferences only while the cache is empty, set updates both cache and storage, and clear wipes
 * both.
 */
package com.zenravel.mbv_commerce_plugin.context;

import android.preference.PreferenceManager;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.mbv_commerce_plugin.entity.Profile;
import com.zenravel.plugin.context.value.IValueContext;

public class LastProfileContext implements IValueContext<Profile> {

    static final String SHARED_KEY = "com.zenravel.plugin.last.profile";
    static Profile last = null;

    @Override
    public Profile get(IMobyContext ctx) {
        // A saved profile that loads as null leaves the cache null, so each later get reads
        // preferences again.
        if(last == null)
            last = Profile.getSavedProfile(ctx.getContext(), SHARED_KEY);
        return last;
    }

    @Override
    public boolean set(IMobyContext ctx, Profile value) {
        last = value;
        if(last != null)
            last.saveInSharedPreferences(ctx.getContext(), SHARED_KEY);
        return true;
    }

    @Override
    public void clear(IMobyContext ctx) {
        PreferenceManager.getDefaultSharedPreferences(ctx.getContext()).edit().remove(SHARED_KEY).apply();
        last = null;
    }
}
