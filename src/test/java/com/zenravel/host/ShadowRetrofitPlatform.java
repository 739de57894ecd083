package com.zenravel.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host shim: Retrofit picks its Android platform (answers handed to the main thread) only when java.vm.name is Dalvik, which
 * the JVM under Robolectric is not. This gives the app Retrofit's own Android platform, as on a device.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected static Object get() throws ClassNotFoundException {
        // Platform$Android is not public, so it is loaded by name and built by reflection. Each
        // call returns a new instance.
        return ReflectionHelpers.callConstructor(Class.forName("retrofit2.Platform$Android"));
    }
}
