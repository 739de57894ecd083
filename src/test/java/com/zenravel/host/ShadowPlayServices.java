package com.zenravel.host;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in for a device with Google Play services (Robolectric has none): the app's check of Play services
 * (RootControllerActivity, Dynamic Links) finds them, as on a device. Set for every start in robolectric.properties.
 */
@Implements(GoogleApiAvailability.class)
public class ShadowPlayServices {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        // SUCCESS for every context, so the app's Play-services check always passes, as on a
        // device that has them.
        return ConnectionResult.SUCCESS;
    }
}
