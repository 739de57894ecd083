/*
 * Plugin entry for the child view feature, supplying no activity delegate.
 */
package com.zenravel.plugin.childview;

import com.zenravel.client.android.mobyk.plugin.Plugin;

public class ChildviewPlugin extends Plugin {

    @Override
    public Class getActivityDelegate() {
        return null;
    }

}
