/*
 * Plugin entry for the address module; it reports no activity delegate class by returning null.
 */
package com.zenravel.mbv_address;

import com.zenravel.client.android.mobyk.plugin.Plugin;

public class MbvAddressPlugin extends Plugin {

    @Override
    public Class getActivityDelegate() {
        return null;
    }
}
