/*
 * Application subclass that, when the process starts, builds the user agent, loads plugins through
 * a PluginManager, initialises ComponentFactory and then loads tracker definitions. Tracker
 * definitions come either from the local package through the factory or, asynchronously, from a
 * server request. The single PluginManager is then handed out through several interfaces
 * (resolver, settings, manual container), and its element, module and variable maps are passed
 * straight through. Tracker instances are created lazily per UID and cached in a map that only the
 * synchronized getTracker touches.
 */
package com.zenravel.client.android.mobyk.activity;

import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.zenravel.client.android.mobyk.enums.TrackerProvider;
import com.zenravel.client.android.mobyk.enums.TrackerType;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.factory.ComponentFactory;
import com.zenravel.client.android.mobyk.object.tracking.TrackingHelper;
import com.zenravel.client.android.mobyk.object.tracking.event.TrackerVo;
import com.zenravel.client.android.mobyk.plugin.IPluginSettings;
import com.zenravel.client.android.mobyk.plugin.IResolverClass;
import com.zenravel.client.android.mobyk.plugin.PluginManager;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTaskDelegate;
import com.zenravel.client.android.mobyk.services.requestManager.tracking.TrackingRequestTask;
import com.zenravel.client.android.mobyk.services.tracking.ITracker;
import com.zenravel.client.android.mobyk.services.tracking.tracker.GATracker;
import com.zenravel.client.android.mobyk.utils.BuildConfigUtil;
import com.zenravel.client.android.mobyk.utils.PropertiesUtil;
import com.zenravel.commons.utils.UserAgentUtils;
import com.zenravel.mobyk.R;
import com.zenravel.plugin.context.IManualContainer;
import com.zenravel.plugin.context.model.VariableDefinitionVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MobyKApplication extends MultiDexApplication {
    private static final String TAG = "MobyKApplication";
    private static final String TRACKER_UID_DEV = "UA-00000000-0";
    private PluginManager mPluginManager;
    /**
     * Cache of tracker instances keyed by UID. An entry may hold null when the provider had no
     * matching case, and that null is then returned on every later call for the same UID.
     */
    private HashMap<String, ITracker> mTrackers = new HashMap<>();

    /**
     * Tracker definitions, null until loadTrackers fills them. In server mode this happens only
     * when the request's callback runs, so lookups made before then find nothing.
     */
    private List<TrackerVo> trackerVos = null;

    @Override
    public void onCreate() {
        super.onCreate();
        UserAgentUtils.generateUserAgent(this);
        // Plugins load before the factory is initialised, and the factory before trackers, because
        // loadTrackers reads ComponentFactory.getInstance() in local-package mode.
        loadPlugins();
        ComponentFactory.initFactory((this));

        loadTrackers();
    }

    /**
     * Linear, case-insensitive scan that returns the first definition whose UID matches. It
     * returns null when none matches or the definitions are not loaded yet. uid itself must not be
     * null, since equalsIgnoreCase is called on it.
     */
    public TrackerVo findTracker(String uid) {
        if (trackerVos != null) {
            for (TrackerVo trackerVo : trackerVos) {
                if (uid.equalsIgnoreCase(trackerVo.getUid())) {
                    return trackerVo;
                }
            }
        }
        return null;
    }

    /**
     * Hook returning the generated raw-resource class that loadPlugins hands to the PluginManager.
     * A subclass can override it to point plugin loading at its own resources.
     */
    protected Class getRaws() {
        return R.raw.class;
    }

    protected void loadPlugins() {
        mPluginManager = new PluginManager();
        mPluginManager.loadPlugins(getRaws(),this);
    }

    /**
     * Load trackers from the local package or from the server
     */
    private void loadTrackers() {
        // With tracking disabled nothing is loaded, and trackerVos stays null, so findTracker
        // always returns null.
        if (PropertiesUtil.isTrackingEnabled(this)) {
            if (PropertiesUtil.isLocalPackageEnabled(this)) {
                trackerVos = ComponentFactory.getInstance().getTrackers(this);
            } else {
                TrackingRequestTask trackingRequestTask = new TrackingRequestTask(getBaseContext());
                trackingRequestTask.delegate = new RequestTaskDelegate() {
                    @Override
                    public void receiveResult(String message, Object object) {
                        try {
                            // Any result that is not a JSONObject is ignored and trackerVos is
                            // left unchanged; a parse failure is only logged.
                            if (object instanceof JSONObject) {
                                JSONObject jsonObject = (JSONObject) object;
                                trackerVos = TrackingHelper.parseJsonTrackers(jsonObject);
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "[getTracker]", e);
                        }
                    }

                    @Override
                    public void receiveError(RequestException e) {
                        Log.e(TAG, "[getTracker][receiveError]Failed to obtain trackers :" + e.getErrorType().name() + " code Error : " + e.getCodeError());
                    }
                };
                // The three build-config values must be non-null, since toString() is called on
                // each before the request is sent.
                trackingRequestTask.getTracker(TrackerType.CLIENT, BuildConfigUtil.getBuildConfigValue(this,"APP_ID").toString(),
                        BuildConfigUtil.getBuildConfigValue(this,"SNAPSHOT_UID").toString(),
                        BuildConfigUtil.getBuildConfigValue(this,"TOKEN").toString());
            }
        }
    }

    /**
     * Returns the cached tracker for the UID, creating it on first request. Only GOOGLE_ANALYTICS
     * builds a tracker; any other provider stores null. The cache is keyed by UID alone, so a
     * later call with the same UID and a different provider gets the first result back:
     * getTracker("A", GOOGLE_ANALYTICS) followed by getTracker("A", other) returns the same
     * GATracker both times.
     */
    public synchronized ITracker getTracker(String trackerUID, TrackerProvider pTrackerProvider) {
        if (!mTrackers.containsKey(trackerUID)) {
            ITracker mTracker = null;
            switch (pTrackerProvider) {
                case GOOGLE_ANALYTICS:
                    mTracker = createGoogleTracker(trackerUID);
                    break;
                default:
                    break;
            }
            mTrackers.put(trackerUID, mTracker);
        }
        return mTrackers.get(trackerUID);
    }

    /**
     * Builds a GATracker and initialises it with this application as its context before it is
     * cached.
     */
    private ITracker createGoogleTracker(String trackerUID) {
        GATracker tracker = new GATracker();
        tracker.initTracker(this, trackerUID);
        return tracker;
    }

    protected List<IActivityDelegate> getPluginsActivityDelegate() {
        return mPluginManager.getPluginsActivityDelegate();
    }

    public HashMap<String, String> getDefaultElements() {
        return mPluginManager.getDefaultElements();
    }

    public HashMap<String, String> getDefaultModules() {
        return mPluginManager.getDefaultModules();
    }

    /**
     * Retourne l'objet souhaité via la classe
     */
    public Object  getCustomObject(String className,String key) {
        return mPluginManager.getCustomObject(className,key);
    }

    /**
     * This and the following accessors all return the one shared PluginManager, typed as different
     * interfaces. Each requires loadPlugins to have run first.
     */
    public IResolverClass getResolverCustomClass(){
        return mPluginManager;
    }

    public PluginManager getPluginManager() {
        return mPluginManager;
    }

    /**
     * Get settings of plugins
     * @return plugin configuration
     */
    public IPluginSettings getSettingsAccessor(){
        return mPluginManager;
    }

    public Map<String, VariableDefinitionVo> getPluginVariableDefinitions(){return mPluginManager.getPluginVariableDefinitions();}

    public IManualContainer getPluginContext() {
        return mPluginManager;
    }

    /**
     * Returns null here; a subclass may override it to supply a build-config class.
     */
    public Class getBuildConfigClass(){
        return null;
    }
}
