/*
 * Robolectric shadow for FirebaseMessaging that keeps topic subscriptions in memory. The shadow
 * constructor does nothing, getInstance builds an instance by reflection with every dependency
 * null, and subscribeToTopic only appends the topic to the static TOPICS list. The list outlives
 * each test, so tests clear it before use.
 */
package com.google.firebase.messaging;

import com.google.android.datatransport.TransportFactory;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Subscriber;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.installations.FirebaseInstallationsApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** Test stand-in for the FCM server side of FirebaseMessaging (no Firebase project here): records the subscribed topics. */
@Implements(FirebaseMessaging.class)
public class ShadowTopicMessaging {
    /**
     * Subscribed topics in call order, duplicates kept.
     */
    public static final List<String> TOPICS = new ArrayList<>();

    /**
     * An empty body replaces the real constructor, so none of the null dependencies passed by
     * getInstance are touched.
     */
    @Implementation
    protected void __constructor__(FirebaseApp app, FirebaseInstanceIdInternal iid, FirebaseInstallationsApi fis, TransportFactory transport,
            Subscriber subscriber, Metadata metadata, GmsRpc rpc, Executor tasks, Executor fileIo) {
    }

    @Implementation
    protected static FirebaseMessaging getInstance() {
        // Passes null for all nine constructor parameters, matching the shadowed signature; each
        // call makes a new instance.
        return ReflectionHelpers.callConstructor(FirebaseMessaging.class, ClassParameter.from(FirebaseApp.class, null),
                ClassParameter.from(FirebaseInstanceIdInternal.class, null), ClassParameter.from(FirebaseInstallationsApi.class, null),
                ClassParameter.from(TransportFactory.class, null), ClassParameter.from(Subscriber.class, null),
                ClassParameter.from(Metadata.class, null), ClassParameter.from(GmsRpc.class, null),
                ClassParameter.from(Executor.class, null), ClassParameter.from(Executor.class, null));
    }

    @Implementation
    protected Task<Void> subscribeToTopic(String topic) {
        TOPICS.add(topic);
        // Returns an already completed task, so callers' listeners run without waiting.
        return Tasks.forResult(null);
    }
}
