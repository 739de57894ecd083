/*
 * Base Android activity that concrete screens extend; it wires shared services into the lifecycle
 * and leaves navigation, history, body access and permission prompts abstract. onCreate reads
 * flags from the app properties and collects plugin delegates, and later lifecycle, back, result
 * and permission callbacks are fanned out to those delegates. Two non-exported broadcast receivers
 * drive a loader overlay that stays visible while named actions are pending, and pass login,
 * logout and profile changes to subclass hooks. An optional accelerometer listener opens the
 * settings screen on a shake, and script macros registered per event type and subscriber run
 * through the shared ActionProxy when a matching event is published.
 */
package com.zenravel.client.android.mobyk.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.action.event.IEventHandler;
import com.zenravel.client.android.mobyk.object.action.event.ISubscriber;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.object.action.filter.FormActionVo;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.history.HistoryStack;
import com.zenravel.client.android.mobyk.object.modules.BodyModuleVo;
import com.zenravel.client.android.mobyk.plugin.IEventDispatcher;
import com.zenravel.client.android.mobyk.services.GeoPositionManager;
import com.zenravel.client.android.mobyk.services.action.ActionEvent;
import com.zenravel.client.android.mobyk.services.action.ActionProxy;
import com.zenravel.client.android.mobyk.services.auth.MurAuthentificationAdapter;
import com.zenravel.client.android.mobyk.services.auth.MurUserSessionManager;
import com.zenravel.client.android.mobyk.services.auth.exception.MurException;
import com.zenravel.client.android.mobyk.services.generator.connect.IModuleFactory;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.client.android.mobyk.utils.IntentUtils;
import com.zenravel.client.android.mobyk.utils.PropertiesUtil;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.LoaderView;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.client.android.mobyk.view.module.FooterController;
import com.zenravel.client.android.mobyk.view.module.HeaderController;
import com.zenravel.commons.utils.HttpError;
import com.zenravel.mobyk.R;
import com.zenravel.plugin.context.ContextEvent;
import com.zenravel.plugin.context.IContextContainer;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class MobyKActivity extends AppCompatActivity implements IEventHandler, IMobyActivity,IEventDispatcher,IModuleNavigator {

	public static final int ANIMATION_DEFAULT_DURATION = 350;

	/**
	 * Static and mutable, so a value set here is shared by every instance and every caller in the
	 * process.
	 */
	public static int BASE_SCREEN_WIDTH = 320;
	public static int BASE_SCREEN_HEIGHT = 480;

    /**
     * Overwritten from the app properties on every onCreate, so the latest created activity
     * decides its value.
     */
    public static boolean activateTrack = false;

    public static String googleApiKey;

    /**
     * Filled in onCreate from ApplicationUtils.loadDeviceId, so it stays null until the first
     * activity has been created.
     */
    public static String deviceId;

    private static final String TAG = "MobyKActivity";

    private static final String USER_ID = "mobyk.userId";

    public static String currentSnapshotUid;

    public static int currentApplicationId;

    public static String currentTokenAuth;

    public static String headerTokenKey = "token";

    /**
     * Like activateTrack, reassigned from the properties in each onCreate.
     */
    public static boolean useLocalPackage = false;

    /**
     * Keys are ids built by Event.generateEventId from an event type and a subscriber; created
     * lazily on the first registerEvent, so it is null until then.
     */
    private Map<String, List<MacroScriptVo>> registerEvents;

    /**
     * True between showLoader and the stopLoader call that empties waitingLoaderAction;
     * onBackPressed reads it to decide whether back is honoured.
     */
    protected boolean isLoading;

    /**
     * Host for the loader view; it must be assigned before the first showLoader call, which adds
     * the loader to it.
     */
    protected RelativeLayout container;

    protected LoaderView load;

    protected String userId;

    protected GeoPositionManager geoPosition;

    MurAuthentificationAdapter authManager;

    protected BroadcastReceiver murReceiver;

    BroadcastReceiver loaderReceiver;

    protected IModuleFactory mModuleFactory;

    protected IResourcesResolver mRessourcesResolver;

    /**
     * Stays null unless the settings screen is enabled in the properties; the resume, pause and
     * destroy steps test it before touching the listener.
     */
    private SensorManager sensor = null;

    private SensorEventListener shakeListener = null;

    /**
     * Plugin delegates that receive the activity's lifecycle callbacks in list order; cleared in
     * onDestroy.
     */
    protected List<IActivityDelegate> delegates;

    /**
     * Only the delegates that also implement IEventHandler, captured once in onCreate; delegates
     * added later through addActivityListener are not added here.
     */
    private List<IEventHandler> mHandlers;

    /**
     * Compared with the speed value computed in the shake listener, which is a scaled change per
     * millisecond, not a physical unit.
     */
    private final int SHAKE_THRESHOLD = 4000;

    /**
     * Names of actions that asked for the loader; a name is stored at most once, and the unnamed
     * stopLoader only hides the loader when this list is empty.
     */
    private final List<String> waitingLoaderAction = new ArrayList<String>();
    private boolean mAnimateLoader = true;

    public IModuleFactory getModuleFactory() {
        return mModuleFactory;
    }

    public void setModuleFactory(IModuleFactory mModuleFactory) {
        this.mModuleFactory = mModuleFactory;
    }

    public IResourcesResolver getResourcesResolver() {
        return mRessourcesResolver;
    }

    public void setResourcesResolver(IResourcesResolver mRessourcesResolver) {
        this.mRessourcesResolver = mRessourcesResolver;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHttpErrorEvent(HttpError error) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so that the no-action-bar style is applied
        // when the window is built.
        setTheme(R.style.Theme_AppCompat_NoActionBar);
        super.onCreate(savedInstanceState);
        SizeUtils.initMetrics(this,getStatusBarHeight());
        // Flags come from the app properties and are written into the static fields, so they are
        // refreshed on each creation.
        useLocalPackage = PropertiesUtil.isLocalPackageEnabled(this);
        activateTrack = PropertiesUtil.isTrackingEnabled(this);
        // Both lists must exist before initDelegateFromPlugins, which appends to delegates through
        // addActivityListener.
        delegates =  new ArrayList<>();
        mHandlers = new ArrayList<>();
        initDelegateFromPlugins();
        // Delegates get onCreate in registration order, and those that also handle events are
        // copied into mHandlers so publish can forward events to them.
        for (IActivityDelegate delegate : delegates) {
            delegate.onCreate();
            if(delegate instanceof IEventHandler){
                mHandlers.add((IEventHandler)delegate);
            }
        }
        geoPosition = new GeoPositionManager();
        // Returns the stored id, or generates and stores one on the first run.
        userId = loadUserId();
        deviceId = ApplicationUtils.loadDeviceId(getPreferences(MODE_PRIVATE),getContentResolver());
        loaderReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A START_LOADER broadcast shows the loader; any other action the filter lets
                // through (STOP_LOADER) hides it. The optional ACTION_LOADER extra names the
                // action so that overlapping requests are tracked apart.
                if (Objects.equals(intent.getAction(), IntentUtils.START_LOADER)) {
                    if(intent.hasExtra("ACTION_LOADER")){
                        MobyKActivity.this.showLoader(intent.getStringExtra("ACTION_LOADER"));
                    }else {
                        MobyKActivity.this.showLoader();
                    }
                } else {
                    if(intent.hasExtra("ACTION_LOADER")){
                        MobyKActivity.this.stopLoader(intent.getStringExtra("ACTION_LOADER"));
                    }else {
                        MobyKActivity.this.stopLoader();
                    }
                }
            }
        };
        IntentFilter loaderFilter = new IntentFilter();
        loaderFilter.addAction(IntentUtils.START_LOADER);
        loaderFilter.addAction(IntentUtils.STOP_LOADER);
        // Registered as not exported, so only broadcasts from this app reach it; it is
        // unregistered in onDestroy.
        ContextCompat.registerReceiver(this, loaderReceiver, loaderFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        murReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Each session change is passed to the matching abstract hook so the subclass can
                // refresh its display.
                if (Objects.equals(intent.getAction(), MurUserSessionManager.LOGIN)) {
                    MobyKActivity.this.receiveUserLogin();
                } else if (intent.getAction().equals(MurUserSessionManager.LOGOUT)) {
                    MobyKActivity.this.receiveUserLogout();
                } else if (intent.getAction().equals(MurUserSessionManager.UPDATE_PROFILE)) {
                    MobyKActivity.this.receiveUserUpdate();
                }

            }
        };
        IntentFilter murFilter = new IntentFilter();
        murFilter.addAction(MurUserSessionManager.LOGIN);
        murFilter.addAction(MurUserSessionManager.LOGOUT);
        murFilter.addAction(MurUserSessionManager.UPDATE_PROFILE);
        ContextCompat.registerReceiver(this, murReceiver, murFilter, ContextCompat.RECEIVER_NOT_EXPORTED);


        // The shake detector is only built when the properties enable the settings screen;
        // registration waits for onResume.
        if(PropertiesUtil.isSettingsScreenEnabled(this)){
            sensor = (SensorManager) getSystemService(SENSOR_SERVICE);
            Log.i(TAG,"Settings Activity enabled");
            shakeListener = new SensorEventListener() {
                float last_x, last_y, last_z;
                float x, y, z= 0;
                long lastUpdate = 0;

                @Override
                public void onSensorChanged(SensorEvent event) {
                    if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
                        long time = System.currentTimeMillis();

                        // Samples are handled at most once every 100 ms; quicker events are
                        // dropped without updating the stored values.
                        if( (time - lastUpdate) > 100) {
                            long diff = time - lastUpdate;
                            lastUpdate = time;
                            x = event.values[SensorManager.DATA_X];
                            y = event.values[SensorManager.DATA_Y];
                            z = event.values[SensorManager.DATA_Z];

                            // Speed is the change in the summed x, y and z readings divided by the
                            // elapsed milliseconds, times 10000. For example, a change of 50 over
                            // 120 ms gives about 4167, which is above 4000 and opens the settings
                            // screen, while the same change over 200 ms gives 2500 and does
                            // nothing. On the first sample lastUpdate is 0, so diff is the full
                            // clock time and the speed is close to zero.
                            float speed = Math.abs(x + y + z - last_x - last_y - last_z) / diff * 10000;

                            if (speed > SHAKE_THRESHOLD) {
                                Intent intent = new Intent(MobyKActivity.this, SettingsActivity.class);
                                MobyKActivity.this.startActivity(intent);
                            }
                            // The new readings become the baseline for the next sample whether or
                            // not a shake was detected.
                            last_x = x;
                            last_y = y;
                            last_z = z;
                        }
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            };
        }
    }

    /**
     * Takes the delegates supplied by the application, binds the activity and dispatcher into the
     * SimpleActivityDelegate ones, and appends every delegate to the delegates list. A null or
     * empty list from the application leaves it empty.
     */
    protected void initDelegateFromPlugins(){
        List<IActivityDelegate> delegates = ((MobyKApplication)getApplication()).getPluginsActivityDelegate();
        if(delegates!=null && delegates.size()>0){
            for (IActivityDelegate delegate  : delegates) {
                if(delegate instanceof SimpleActivityDelegate){
                    ((SimpleActivityDelegate)delegate).setActivity(this);
                    ((SimpleActivityDelegate)delegate).setDispatcher(this);
                }
                addActivityListener(delegate);
            }
        }
    }

    public abstract boolean backToOldModule();

    public abstract boolean bodyIsRoot();

    public abstract HistoryStack getHistory();

    public abstract String getBodyModuleId();

    public abstract boolean isExecActionInsideApp();

    public abstract boolean isNotifyInsideApp();

    public abstract void requestBluetoothPermission(RequestPermissionListener listener);

    public abstract BodyModuleVo getPreviousBody();

    public abstract int getActualContextHistory();

    @Deprecated
    public abstract HeaderController getHeaderModule();

    @Deprecated
    public abstract BodyController getBodyModule();

    @Deprecated
    public abstract FooterController getFooterModule();

    @Deprecated
    public abstract void setMobyts(IEntitiesResult mobyts);

    @Deprecated
    public abstract IEntitiesResult getMobyts();

    public abstract String getContentOfBodyElementUid(String input, ElementContentTypeEnum elementKeyName);

    protected abstract void refreshUserProfileContentDisplay();


    /**
     * Empty hook that subclasses may override.
     */
    protected void servicesIsReady() {

    }

    /**
     * Delegates stop before the EventBus unregister, which balances the register in onStart.
     */
    @Override
    public void onStop() {
        for (IActivityDelegate delegate : delegates) {
            delegate.onStop();
        }
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onStart() {
        // Registration with EventBus here pairs with the unregister in onStop, so bus events are
        // delivered only while the activity is started.
        super.onStart();
        EventBus.getDefault().register(this);
        for (IActivityDelegate delegate : delegates) {
            delegate.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location updates and the shake listener run only between onResume and onPause to limit
        // sensor and GPS use while the screen is hidden.
        if(geoPosition != null) {
            geoPosition.startUpdateLocalisation(this);
        }
        if (sensor != null && shakeListener != null) {
            sensor.registerListener(shakeListener, sensor.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        }
        for (IActivityDelegate delegate : delegates) {
            delegate.onResume();
        }
        // isBackground is static, so it reflects the last resume or pause of any MobyKActivity
        // instance.
        isBackground = false;

    }

    @Override
    protected void onPause() {
        // On pause the delegates are notified first, then location and shake listening stop, and
        // the background flag is set before super.onPause.
        for (IActivityDelegate delegate : delegates) {
            delegate.onPause();
        }
        if(geoPosition != null) {
            geoPosition.stopUpdateLocalisation();
        }
        if (sensor != null && shakeListener != null) {
            sensor.unregisterListener(shakeListener);
        }
        isBackground = true;
        super.onPause();
    }
    protected static boolean isBackground = false;

    /**
     * @return the Application is on background ?
     */
    public static boolean isBackground() {
        return isBackground;
    }

    /**
     * Reads the id from this activity's private preferences and, when none is stored, generates
     * one with ApplicationUtils.generateUserKey and saves it with apply, so later launches reuse
     * the same value.
     */
    private String loadUserId(){
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        String userId = preferences.getString(USER_ID,null);
        if(userId == null){
            userId = ApplicationUtils.generateUserKey();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(USER_ID, userId);
            editor.apply();
        }
        return userId;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for (IActivityDelegate delegate : delegates) {
            delegate.onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the loader is active, unless the history of the current context is
        // empty. Every delegate is asked, with that history size, and a true from any of them
        // consumes the press. Otherwise backToOldModule is tried, and only when it returns false
        // does the default handling run.
        if(!isLoading || this.getHistory().size(this.getActualContextHistory()) == 0) {
            boolean leaveActivity = false;
            for (IActivityDelegate delegate : delegates) {
                if(delegate.onBackPressed(this.getHistory().size(this.getActualContextHistory()))){
                    leaveActivity = true;
                }
            }
            if(!leaveActivity){
                if (!this.backToOldModule()) {
                    super.onBackPressed();
                }
            }
        }
    }

    protected abstract void receiveUserLogin();

    protected abstract void receiveUserLogout();

    protected abstract void receiveUserUpdate();

    @Override
    public void onDestroy() {
        // Delegates get onDestroy before the list is cleared, so any callback arriving afterwards
        // loops over an empty list.
        for (IActivityDelegate delegate : delegates) {
            delegate.onDestroy();
        }
        delegates.clear();
        if(authManager != null){
            authManager.disable();
        }
        if(geoPosition != null) {
            geoPosition.stopUpdateLocalisation();
            geoPosition = null;
        }
        // Both receivers were registered in onCreate, so these calls pair with that registration.
        this.unregisterReceiver(murReceiver);
        this.unregisterReceiver(loaderReceiver);
        if (sensor != null && shakeListener != null) {
            sensor.unregisterListener(shakeListener);
        }
        super.onDestroy();
    }

    /**
     * Records the action name once, then shows the loader. For example, showLoader("a") then
     * showLoader("b") stores both names, and stopLoader("a") leaves the loader on until
     * stopLoader("b").
     */
    public void showLoader(String actionName) {
        if(!waitingLoaderAction.contains(actionName)) {
            waitingLoaderAction.add(actionName);
        }
        this.showLoader();
    }

    public void enabledAnimateLoader(){
        mAnimateLoader = true;
    }

    public void disableAnimateLoader(){
        mAnimateLoader = false;
    }

    /**
     * Creates the loader view lazily on the first call and adds it to container. When the current
     * body module does its own refresh, the loader is kept stopped instead of being started,
     * though isLoading is still set.
     */
    public void showLoader() {
        isLoading = true;
        if (load == null) {
            load = new LoaderView(this);
            RelativeLayout.LayoutParams loadParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(load, loadParam);
        }
        if (this.getActualBodyModule() != null && this.getActualBodyModule().hasInternalRefresh()) {
            load.stopLoader();
        } else {
            load.startLoader(mAnimateLoader);
        }
    }

    /**
     * Removing a name that was never added changes nothing, but the loader is still hidden if no
     * other names remain.
     */
    public void stopLoader(String actionName) {
        waitingLoaderAction.remove(actionName);
        this.stopLoader();
    }

    /**
     * Does nothing while named actions are still pending, so an unnamed stop cannot hide a loader
     * that a named action requested.
     */
    public void stopLoader() {
        if(waitingLoaderAction.size() == 0) {
            isLoading = false;
            if (load != null) {
                load.stopLoader();
            }
        }
    }

    @Deprecated
    public void showMessage(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // The button label is the "ok" string resource looked up by name in the app package.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(this.getResources().getIdentifier("ok"
                , "string", this.getPackageName())), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int which) {
            }
        });
        alertDialog.setMessage(message);
        // Showing a dialog while the activity is finishing is skipped, since its window may
        // already be gone.
        if (!this.isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * The title is optional, and the cancel button is added only for a non-null, non-empty label;
     * both buttons only close the dialog.
     */
    public void showAlert(String title, String message, String validMess, String cancelMess){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if(title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        if(cancelMess != null && !cancelMess.isEmpty()){
            builder.setNegativeButton(cancelMess, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                    //Nothing to do
                }
            });
        }
        builder.setPositiveButton(validMess, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                //Nothing to do
            }
        });

        builder.show();

    }

    /**
     * Returns the static location kept by GeoPositionManager, not a fresh fix.
     */
    public Location getUserPosition() {
        return GeoPositionManager.getActualLocation();
    }

    @Override
    public MurAuthentificationAdapter getAuthenticateService() {
        return authManager;
    }

    /**
     * Delegates to the current body module; with no body module the result is null.
     */
    public String validBodyForm(List<? extends FormActionVo> forms) {
        if (this.getActualBodyModule() != null) {
            return this.getActualBodyModule().validForm(forms);
        }
        return null;
    }

    /**
     * With no body module, the elements count as valid and true is returned.
     */
    public boolean validBodyElements(List<String> elements) {
        if (this.getActualBodyModule() != null) {
            return this.getActualBodyModule().validElements(elements);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (IActivityDelegate delegate : delegates) {
            delegate.onActivityResult(requestCode, resultCode, data);
        }

    }

    public void addActivityListener(IActivityDelegate delegate){
            this.delegates.add(delegate);
    }

    public void removeActivityListener(IActivityDelegate delegate){
            this.delegates.remove(delegate);
    }

    /**
     * The map is created on first use; registering the same event type and subscriber again
     * replaces the earlier macro list.
     */
    @Override
    public void registerEvent(String eventType, ISubscriber subscriber, List<MacroScriptVo> macrosScript) {
        if (registerEvents == null) {
            registerEvents = new HashMap<>();
        }
        String eventsRegistered = Event.generateEventId(eventType, subscriber);
        registerEvents.put(eventsRegistered, macrosScript);
    }

    @Override
    public void unRegisterEvent(String eventType, ISubscriber subscriber) {
        // Does nothing when no event was ever registered.
        if (registerEvents != null) {
            String eventsRegistered = Event.generateEventId(eventType, subscriber);
            registerEvents.remove(eventsRegistered);
        }
    }

    /**
     * Asks the auth service to refresh the session; both callbacks are empty, so the outcome is
     * ignored.
     */
    private void internalRefreshUser(){
        if(this.getAuthenticateService() != null){
            this.getAuthenticateService().refreshSession(true, new MurAuthentificationAdapter.MurCallback() {
                @Override
                public void commandSuccess(Boolean response) {

                }

                @Override
                public void commandFailed(MurException exception) {

                }
            });
        }
    }

    /**
     * First runs any macros registered for the event, then refreshes the user session for
     * onRequestRefreshProfile events, and then forwards the event to the event-handling delegates
     * gathered in onCreate.
     */
    @Override
    public void publish(IMobyContext subscriber,Event event, Map<String, Object> params) {
        this.publish(subscriber,event,params,null);
        if (event.getEventType().equals("onRequestRefreshProfile")) {
            this.internalRefreshUser();
        }
        //Send Event To Other Service
        for (IEventHandler handler : mHandlers) {
            handler.publish(subscriber,event,params);
        }
    }

    /**
     * Macros are looked up by event.getEventId(), which has to match the id generateEventId built
     * at registration. With no container passed in, it is taken from the event itself, and for an
     * event that is both a ContextEvent and an ActionEvent the ActionEvent container wins because
     * it is checked last.
     */
    @Override
    public void publish(IMobyContext subscriber,Event event, Map<String, Object> params,IContextContainer container) {
        if (registerEvents != null) {
            List<MacroScriptVo> macros = registerEvents.get(event.getEventId());
            if (macros != null) {
                ActionProxy action_proxy = (ActionProxy) CustomContextApiFacade.getInstance().retrieveProxy("ActionProxy");
                if(action_proxy != null) {
                    if(container == null) {
                        if (ContextEvent.class.isAssignableFrom(event.getClass())) {
                            container = ((ContextEvent) event).getScriptContextContainer();
                        }
                        if (ActionEvent.class.isAssignableFrom(event.getClass())) {
                            container = ((ActionEvent) event).getScriptContextContainer();
                        }
                    }
                    action_proxy.executeScript(subscriber, macros, params,container);
                }else {
                    // With no ActionProxy registered, the macros are not run and only an error is
                    // logged.
                    Log.e(TAG,"Enable to execute action, context proxy is null.");
                }
            }
        }
    }

    /**
     * Handlers can only come from delegates gathered in onCreate, so adding or removing them at
     * runtime throws.
     */
    @Override
    public void addHandler(IEventHandler subscriber) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeHandler(IEventHandler subscriber) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (IActivityDelegate delegate : delegates) {
            delegate.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    public abstract void requestCallPhonePermission(RequestPermissionListener listener);

    public abstract void requestCameraPermission(RequestPermissionListener listener);

    /**
     * Measured by SizeUtils; onCreate passes this value into SizeUtils.initMetrics.
     */
    public int getStatusBarHeight() {
        return SizeUtils.getStatusBarHeight(this);
    }

    /**
     * The title bar height is the content view's top minus the top of the visible frame. For
     * example, a frame top of 24 and a content top of 80 gives 56. Before layout both values can
     * be zero, which gives 0.
     */
    public int getTitleBarHeight() {
        Rect rect = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        int contentViewTop =
                window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
        return contentViewTop - statusBarHeight;
    }



    /**
     * Callback for the abstract permission requests; it can carry the request code it is waiting
     * on, which starts at 0.
     */
    public static abstract class RequestPermissionListener {

        private int waitingRequestCode = 0;

        public int getWaitingRequestCode() {
            return waitingRequestCode;
        }

        public void setWaitingRequestCode(int waitingRequestCode) {
            this.waitingRequestCode = waitingRequestCode;
        }

        public abstract void receiveResult(boolean success);
    }
}
