/*
 * Sets up the shared network service when the hosting activity starts, using the API base URL read
 * from that activity and MobyKActivity's header token key.
 */
package com.zenravel.core.network;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.activity.SimpleActivityDelegate;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;
import com.zenravel.core.network.manager.MobyServiceManager;

public class CoreNetworkDelegate  extends SimpleActivityDelegate {

    @Override
    public void onStart() {
        super.onStart();
        // Later starts change nothing, since init builds the service only on its first call.
        MobyServiceManager.init(RequestTask.getApiUrl(getActivity()), MobyKActivity.headerTokenKey);
    }

}
