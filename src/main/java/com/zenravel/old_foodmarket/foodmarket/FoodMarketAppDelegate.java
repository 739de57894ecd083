/*
 * Activity delegate that ties the FoodMarket plugin to the activity lifecycle. onCreate configures
 * the commerce API, Firebase persistence and the saved store and shipping type, then subscribes to
 * context updates by local broadcast and by EventBus; onDestroy undoes these subscriptions. On
 * resume it refreshes the server version, checks the Firebase session and re-registers the login
 * receiver. A successful session sets isAuth, which gates the database sync in onStart and
 * triggers a sync at once. Events published here fan out to weakly held handlers, CommerceCenter
 * among them, and the first ON_LOAD_VIEW can trigger the cart refresh.
 */
package com.zenravel.old_foodmarket.foodmarket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.activity.SimpleActivityDelegate;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.exception.PluginError;
import com.zenravel.client.android.mobyk.exception.SettingsException;
import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.action.event.IEventHandler;
import com.zenravel.client.android.mobyk.object.action.event.ISubscriber;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.services.auth.MurUserSessionManager;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.base.event.OnUserFirebaseConnectedEvent;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.service.Center;
import com.zenravel.old_foodmarket.foodmarket.service.database.DatabaseManager;
import com.zenravel.old_foodmarket.foodmarket.service.database.IDatabaseManager;
import com.zenravel.old_foodmarket.foodmarket.utils.ParserHelper;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.IContextContainer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Delegate for all activity in FoodMarket
 */

public class FoodMarketAppDelegate extends SimpleActivityDelegate
        implements IEventHandler {

    private static final String TAG = "FoodMarketAppDelegate";

    /**
     * Set only by the Firebase session callback and never cleared here, so once true onStart
     * resyncs and verifyFirebaseAuth returns early.
     */
    private boolean isAuth;
    private FirebaseAuth mAuth;

    /**
     * Receives context updates sent by local broadcast; the changed variable path arrives in the
     * "params" extra and takes the same route as the EventBus event.
     */
    private final BroadcastReceiver contextUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String path = intent.getStringExtra("params");
            FoodMarketAppDelegate.this.onContextUpdate(path);
        }
    };

    /**
     * MAIN thread mode delivers the event on the UI thread, whatever thread posted it, so
     * syncDatabase starts there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContextUpdate(ContextProxy.ContextUpdateEvent event) {
        onContextUpdate(event.getVariablePath());
    }

    public void onContextUpdate(final String variablePath) {
        // Example: only the path "/context/mbv_commerce_plugin.current_catalog_key" passes; any
        // other path, or a null path, is ignored.
        if (("/context/" + FoodMarketPlugin.CUSTOM_VAR_MANAGE_CURRENT_CATALOG_KEY).equals(variablePath)) {
            try {
                Object catalogKey = ContextUtils.getValueInContext(getContentAccessor(),
                        FoodMarketPlugin.CUSTOM_VAR_MANAGE_CURRENT_CATALOG_KEY);
                // A cleared key (null) does not sync. Unlike onStart, this sync is not gated on
                // isAuth.
                if (catalogKey != null) {
                    // current catalog has changed, need to sync
                    syncDatabase();
                }
            } catch (ContextOperationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Flips to true on the first login broadcast and is never reset, so murReceiver refreshes at
     * most once per delegate, and later refreshWSData calls for a logged user go through.
     */
    private boolean userInit = false;
    BroadcastReceiver murReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(
                Context context, Intent intent) {

            if (!userInit) {
                userInit = true;
                refreshWSData();
            }
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // Configure commerce API
            CommerceCenter.getInstance().configureApi(this, new Center.Callback<Object, FMException>() {
                @Override
                public void success(Object aVoid) {
                    Log.d("FoodMarketAppDelegate", "Success load settings");
                }

                @Override
                public void failure(FMException e) {
                    // PluginError is not a SettingsException, so the catch at the end of onCreate
                    // does not handle it.
                    throw new PluginError(e.getLocalizedMessage(), e);
                }
            });

            // Also configure entity classes from settings
            ParserHelper.loadAppEntitySettings(getSettingsAccessor());

            // Set Firebase persistence
            if (FirebaseDatabase.getInstance() != null) {
                // Firebase accepts this setting only before the database instance is otherwise
                // used, which is why it comes early in onCreate.
                FirebaseDatabase.getInstance().setPersistenceEnabled(true);
            }

            mAuth = FirebaseAuth.getInstance();

            // Add current client-side event listener in the list
            addHandler(CommerceCenter.getInstance());

            try {
                // Restores the store saved in context. The value must be a String or the cast
                // throws ClassCastException, which the catch below does not handle.
                Object current_restaurant_id = ContextUtils.getValueInContext(getContentAccessor(), FoodMarketPlugin.CUSTOM_VAR_MANAGE_CURRENT_RESTAURANT_NID);
                if (current_restaurant_id != null) {
                    CommerceCenter.getInstance().updateRestaurant(getContext(), (String) current_restaurant_id);
                }

                // The entity stored under this name must be a ShippingType, or the cast throws
                // outside the ContextOperationException catch.
                ShippingType type = (ShippingType)ContextUtils.getEntityInContextByName(getContentAccessor(), FoodMarketPlugin.CUSTOM_VAR_MANAGE_LAST_SHIPPING_TYPE);
                if (type != null) {
                    CommerceCenter.getInstance().updateShippingType(this, type);
                }
            } catch (ContextOperationException e) {
                // A failed context read only skips the restore; setup continues with the receiver
                // and EventBus registration.
                e.printStackTrace();
            }

            // Registered after the handler and the restored state are in place, so updates are
            // delivered only once the setup above has run.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(contextUpdatedReceiver,
                    new IntentFilter(ContextProxy.getStateContextUpdatedNotification()));
            EventBus.getDefault().register(this);
        } catch (SettingsException e) {
            throw new PluginError(e.getLocalizedMessage(), e);
        }
    }


    @Override
    public void onDestroy() {
        // Each registration made in onCreate is undone here; both the EventBus and the
        // LocalBroadcastManager registrations must stay paired with their onCreate counterparts.
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(contextUpdatedReceiver);

        // We won't receive update
        removeHandler(CommerceCenter.getInstance());

        super.onDestroy();
    }

    //Database synchronization
    private void syncDatabase() {
        DatabaseManager.getInstance().syncAllObservers(this);
    }

    private void unsyncDatabase() {
        // onStop only calls the product display cancellation, not a counterpart of
        // syncAllObservers.
        DatabaseManager.getInstance().cancelSyncProductDisplay();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped until the Firebase session is known; in that case the first sync comes from
        // verifyFirebaseAuth's success callback.
        if (isAuth)
            syncDatabase();
    }

    @Override
    public void onStop() {
        unsyncDatabase();
        super.onStop();

    }

    //Auth retrieve
    private void verifyFirebaseAuth() {
        // Already authenticated: skip another session request on every resume.
        if (isAuth)
            return;

        DatabaseManager.getInstance().getSession(this, new IDatabaseManager.FirebaseUserCallback() {
            @Override
            public void success(FirebaseUser firebaseUser) {
                FoodMarketAppDelegate.this.isAuth = true;

                // Announced before syncDatabase runs.
                new OnUserFirebaseConnectedEvent(FoodMarketAppDelegate.this).dispatch();

                syncDatabase();
            }

            @Override
            public void failure(Throwable error) {
                // isAuth stays false, so the next onResume requests the session again.
                Log.e(TAG, "Failed to auth with firebase", error);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        //Always refresh version
        DatabaseManager.getInstance().syncApiServerVersion();

        verifyFirebaseAuth();

        IntentFilter murIntentFilter = new IntentFilter();
        murIntentFilter.addAction(MurUserSessionManager.LOGIN);
        // Registered on each resume and removed in onPause. The pair must stay balanced, because
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        getContext().registerReceiver(murReceiver, murIntentFilter);

        //Refresh when coming back
        refreshWSData();
    }

    @Override
    public void onPause() {
        getContext().unregisterReceiver(murReceiver);
        super.onPause();
    }

    /**
     * Set only when refreshWSData actually refreshes the cart, so publish keeps retrying on each
     * ON_LOAD_VIEW until one refresh has gone through.
     */
    boolean mFirstRefreshExecute = false;

    /**
     * Assumes getActivity() is a RootControllerActivity, or the cast throws. With no authenticate
     * service, nothing happens and mFirstRefreshExecute stays false.
     */
    protected void refreshWSData() {
        //Refresh if only available; a logged user waits for the login broadcast
        if (((RootControllerActivity)getActivity()).getAuthenticateService() != null) {
            // Example: a guest who is not logged in refreshes at once, while a logged user
            // refreshes only after murReceiver has set userInit.
            if (!((RootControllerActivity)getActivity()).getAuthenticateService().isLogged() || userInit) {
                mFirstRefreshExecute = true;
                //Refresh last cart
                CommerceCenter.getInstance().refreshCart(this);
            }
        }
    }

    @Override
    public void publish(IMobyContext context, Event event, Map<String, Object> customData) {
        //Refresh data on first ON_LOAD_VIEW
        if (!mFirstRefreshExecute
                && event.getEventType().equals(EventTypeEnum.ON_LOAD_VIEW)) {
            refreshWSData();
        }
        // Always forwards with a null fragment, whether or not the refresh ran.
        publish(context, event, customData, null);
    }

    @Override
    public void publish(IMobyContext context, Event event, Map<String, Object> customData, IContextContainer currentFragment) {
        // An entry whose handler has been collected returns null and is skipped; such entries are
        // pruned only by removeHandler.
        if (mHandlers != null)
            for (WeakReference<IEventHandler> handlerRef : mHandlers) {
                if (handlerRef.get() != null)
                    handlerRef.get().publish(context, event, customData, currentFragment);
        }
    }

    /**
     * Weak references let handlers be garbage collected without being removed first.
     */
    private List<WeakReference<IEventHandler>> mHandlers = new ArrayList<>();

    @Override
    public void addHandler(IEventHandler handler) {
        if (mHandlers == null)
            mHandlers = new ArrayList<>();

        // No duplicate check: a handler added twice receives each event twice until it is removed.
        mHandlers.add(new WeakReference<>(handler));
    }

    @Override
    public void removeHandler(IEventHandler handler) {
        if (mHandlers == null)
            return;

        Iterator<WeakReference<IEventHandler>> iterator = mHandlers.iterator();
        while (iterator.hasNext()) {
            WeakReference<IEventHandler> handlerRef = iterator.next();
            // Removes every entry equal to the handler, duplicates included, and in the same pass
            // drops entries the collector has already cleared.
            if (handlerRef.get() == null || handlerRef.get().equals(handler))
                iterator.remove();
        }
    }

    /**
     * No-op: this delegate keeps no per-event subscriptions, and events reach handlers only
     * through publish.
     */
    @Override
    public void registerEvent(String eventType, ISubscriber ownerId, List<MacroScriptVo> macroScriptVos) {

    }

    /**
     * No-op, matching registerEvent.
     */
    @Override
    public void unRegisterEvent(String eventType, ISubscriber ownerId) {

    }
}
