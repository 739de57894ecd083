/*
 * Builds the framework's connector controllers, module and element value objects, views,
 * controllers, services, parsers and asset-based configuration, letting the CustomProperties
 * singleton swap in custom classes by name. Most lookups try a mapping keyed by the object's
 * custom-class value or its uid, create the named class by reflection with a fixed constructor
 * signature, and otherwise fall back to a built-in class or to DefaultComponentFactory. Every
 * lookup reads state that initCustomClass loads into CustomProperties. Failure handling differs by
 * method: many log and return null, the header, body, footer and child controller lookups throw
 * CoreError, and getModuleVo throws MobyKException.
 */
package com.zenravel.client.android.mobyk.factory.impl;

import android.content.Context;
import android.util.Log;

import com.zenravel.appconnector.controller.ConnectorController;
import com.zenravel.appconnector.mobyt.customiser.IMobytCustomiser;
import com.zenravel.appconnector.settings.protocol.RestConnectorFactory;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.enums.CustomType;
import com.zenravel.client.android.mobyk.enums.ServiceType;
import com.zenravel.client.android.mobyk.exception.CoreError;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.factory.IComponentFactory;
import com.zenravel.client.android.mobyk.object.auth.DrupalConfigVo;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.elements.FooterNavElementVo;
import com.zenravel.client.android.mobyk.object.endpoint.EndpointVo;
import com.zenravel.client.android.mobyk.object.modules.FooterModuleVo;
import com.zenravel.client.android.mobyk.object.modules.HeaderModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.object.modules.submodules.EmptyModuleVo;
import com.zenravel.client.android.mobyk.object.modules.submodules.SubHeaderModuleVo;
import com.zenravel.client.android.mobyk.object.tracking.TrackingConfVo;
import com.zenravel.client.android.mobyk.object.tracking.TrackingHelper;
import com.zenravel.client.android.mobyk.object.tracking.event.TrackerVo;
import com.zenravel.client.android.mobyk.plugin.IResolverClass;
import com.zenravel.client.android.mobyk.services.auth.DrupalAuthenticateActionService;
import com.zenravel.client.android.mobyk.services.auth.MurAuthenticateActionService;
import com.zenravel.client.android.mobyk.services.auth.MurAuthentificationAdapter;
import com.zenravel.client.android.mobyk.services.collect.CollectFormManager;
import com.zenravel.client.android.mobyk.utils.AssetReaderUtil;
import com.zenravel.client.android.mobyk.utils.CustomProperties;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.element.FooterButtonElementView;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.client.android.mobyk.view.module.FooterController;
import com.zenravel.client.android.mobyk.view.module.HeaderController;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.client.android.mobyk.view.module.submodule.CustomBarController;
import com.zenravel.client.android.mobyk.view.module.submodule.EmptyController;
import com.zenravel.connector.helper.ICustomDelegate;
import com.zenravel.parser.builder.ICustomParser;
import com.zenravel.parser.builder.IMobytBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComponentFactoryV2 implements IComponentFactory {

    /**
     * Log tag used by every error log in this class.
     */
    private static final String TAG = "VoFactoryV2";

    /**
     * Fills the CustomProperties singleton read by all the lookups below. If a REST controller
     * class name is configured, it is also passed to RestConnectorFactory, which then uses it for
     * the connectors it builds.
     */
    public void initCustomClass(final Context context) {
        //CUSTOM MODULE//ELEMENT
        CustomProperties.getInstance().loadAllCustom(context);

        //OVERRIDE CONNECTOR
        if (CustomProperties.getInstance().getRestController() != null) {
            RestConnectorFactory.setClassName(CustomProperties.getInstance().getRestController());
        }

    }

    @Override
    public ConnectorController getConnectorController(Context context, String uidRequest, IMobytBuilder parser) {
        // Stays null unless a configured class is created successfully. Any reflection failure
        // only prints the stack trace, so the default below covers both the unconfigured case and
        // a failed custom one.
        ConnectorController connectorController = null;
        if (CustomProperties.getInstance().getConnectorController(uidRequest) != null) {
            String cco = CustomProperties.getInstance().getConnectorController(uidRequest);

            try {
                // The custom class needs a public constructor taking exactly (Context,
                // IMobytBuilder).
                connectorController = (ConnectorController) Class.forName(cco).getConstructor(Context.class, IMobytBuilder.class).newInstance(context, parser);
            } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException | InstantiationException e) {
                e.printStackTrace();
            }

        }

        // Ensures a non-null controller is returned whatever happened above.
        if (connectorController == null)
            connectorController = new ConnectorController(context, parser);

        return connectorController;
    }

    /**
     * Resolution order is the class mapped to the module uid first, then the class mapped to the
     * module's customClass value. An empty class name counts as none. Example: uid "home" has no
     * mapping and customClass "promo" maps to a class P, so P(jsonModule) is returned.
     */
    @Override
    public ModuleVo getModuleVo(JSONObject jsonModule) throws MobyKException {

        try {
            // Expects input shaped like {"module": {"@attributes": {"uid": ...}, "customClass":
            // ...}}. A missing key throws JSONException, which is rethrown below.
            String uidModule = jsonModule.getJSONObject("module").getJSONObject("@attributes").getString("uid");

            String customClass = CustomProperties.getInstance().getVoClassName(CustomType.MODULE, uidModule);
            if (customClass == null) {
                // Read only when the uid has no mapping, but getString throws if the customClass
                // key is absent, so such a module fails instead of falling back to the default.
                String customClassValue = jsonModule.getJSONObject("module").getString("customClass");
                customClass = CustomProperties.getInstance().getVoClassName(CustomType.MODULE, customClassValue);
            }
            if (customClass != null && !customClass.equals("")) {
                return (ModuleVo) Class.forName(customClass).getConstructor(JSONObject.class).newInstance(jsonModule);
            }
            // With no custom class, construction is left to the default factory.
            return DefaultComponentFactory.buildModuleVo(jsonModule);
        } catch (JSONException | InstantiationException | InvocationTargetException | NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
            Log.e(TAG, "[getModuleVo] failed to load moduleVo", e);
            // Unlike the element path, every failure here reaches the caller as MobyKException.
            throw new MobyKException(e.getMessage(), e);
        }
    }

    /**
     * The priority is the reverse of getModuleVo. The uid mapping is read first, but a mapping for
     * customClass replaces it. Example: uid maps to A and customClass maps to B, so B is built.
     * customClass is read with getString, so an element without that key fails and null is
     * returned.
     */
    @Override
    public ElementVo getElementVo(JSONObject jsonElement) {
        try {
            String uid = jsonElement.getJSONObject("element").getJSONObject("@attributes").getString("uid");
            String customClass = jsonElement.getJSONObject("element").getString("customClass");
            String vo = CustomProperties.getInstance().getVoClassName(CustomType.ELEMENT, uid);

            // A customClass whose text is "null", in any letter case, is treated as absent. An
            // unmapped customClass leaves the uid mapping in place.
            if (customClass != null && !"null".equalsIgnoreCase(customClass) && CustomProperties.getInstance().getVoClassName(CustomType.ELEMENT, customClass) != null)
                vo = CustomProperties.getInstance().getVoClassName(CustomType.ELEMENT, customClass);

            if (vo != null && !vo.equals(""))
                return (ElementVo) Class.forName(vo).getConstructor(JSONObject.class).newInstance(jsonElement);

            return DefaultComponentFactory.getElementVo(jsonElement);

        } catch (JSONException | ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException | InstantiationException e) {
            Log.e(TAG, "[getElementVo] failed to load elementVo", e);
        }
        // Reached only after a logged failure; callers must handle null.
        return null;
    }

    /**
     * View lookup in which the customClass mapping wins over the uid mapping. With neither
     * mapping, FooterButtonElementView itself is used.
     */
    @Override
    public FooterButtonElementView getFooterButton(IMobyActivity context, FooterNavElementVo footerNavVo) {
        String uid = footerNavVo.getUid();
        String customClassName = null;
        if (footerNavVo.getCustomClass() != null && !"null".equalsIgnoreCase(footerNavVo.getCustomClass()))
            customClassName = CustomProperties.getInstance().getViewClassName(CustomType.ELEMENT, footerNavVo.getCustomClass());

        if (customClassName == null)
            customClassName = CustomProperties.getInstance().getViewClassName(CustomType.ELEMENT, uid);

        try
        {
            Class<?> transitionClass = null;

            if (customClassName != null && !customClassName.equals("")) {
                transitionClass = Class.forName(customClassName);
            }
            if (transitionClass == null) {
                transitionClass = FooterButtonElementView.class;
            }

            // getConstructor matches parameter types exactly, so the view class needs a
            // constructor declared with the runtime class of footerNavVo, not a supertype.
            // Otherwise the call fails, the failure is logged, and null is returned.
            return (FooterButtonElementView) transitionClass.getConstructor(IMobyActivity.class, footerNavVo.getClass()).newInstance(context, footerNavVo);
        } catch (InstantiationException | ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e)
        {
            Log.e(TAG, "[getElementView] failed to load ElementView", e);
        }
        return null;
    }

    /**
     * Same name lookup as getFooterButton. Without a mapping, DefaultComponentFactory picks the
     * class from the activity's resolver and the element's type.
     */
    @Override
    public ElementViewInterface getElementView(IMobyActivity context, ElementVo elementVo) {
        String uid = elementVo.getUid();
        String customClassName = null;
        if (elementVo.getCustomClass() != null && !"null".equalsIgnoreCase(elementVo.getCustomClass()))
            customClassName = CustomProperties.getInstance().getViewClassName(CustomType.ELEMENT, elementVo.getCustomClass());

        if (customClassName == null)
            customClassName = CustomProperties.getInstance().getViewClassName(CustomType.ELEMENT, uid);

        try
        {
            Class<?> transitionClass = null;

            if (customClassName != null && !customClassName.equals("")) {
                transitionClass = Class.forName(customClassName);
            }
            if (transitionClass == null) {
                transitionClass = DefaultComponentFactory.getDefaultElementClass(context.getResolverCustomClass(), elementVo.getType());
            }

            // Two constructors are tried: first one declared with the VO's exact runtime class,
            // then one taking plain ElementVo. A view written for any ElementVo is therefore found
            // even when the VO is a subclass. If neither exists, the second NoSuchMethodException
            // is logged and null is returned.
            Constructor<?> constructor;
            try {
                constructor = transitionClass.getConstructor(IMobyActivity.class, elementVo.getClass());
            } catch (NoSuchMethodException e) {
                // Generic element views (ModelElementView) take any ElementVo
                constructor = transitionClass.getConstructor(IMobyActivity.class, ElementVo.class);
            }
            return (ElementViewInterface) constructor.newInstance(context, elementVo);
        } catch (InstantiationException | ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e)
        {
            Log.e(TAG, "[getElementView] failed to load ElementView", e);
        }
        return null;
    }

    /**
     * The COLLECT service entry, when non-empty, names a CollectFormManager subclass with a public
     * (IMobyContext) constructor. A null or empty entry yields the stock manager.
     */
    @Override
    public CollectFormManager getCollectFormManager(IMobyContext _ctx) {
        CollectFormManager cManager = null;
        try {
            String customCollectFormManager = CustomProperties.getInstance().getService(ServiceType.COLLECT);

            if (customCollectFormManager == null || "".equals(customCollectFormManager)) {
                cManager = new CollectFormManager(_ctx);
            } else {
                cManager = (CollectFormManager) Class.forName(customCollectFormManager).getConstructor(IMobyContext.class).newInstance(_ctx);
            }
        } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException | InstantiationException e) {
            Log.e(TAG, "[getCollectFormManager] failed to load CollectFormManager", e);
        }
        // Null only if the custom class could not be created.
        return cManager;
    }

    /**
     * Shared class lookup for all module controllers. The customClass mapping comes first, without
     * the "null"-text check the element lookups make, then the uid mapping, then the resolver's
     * default for the module type.
     */
    @SuppressWarnings("unchecked")
    private Class<MobyController> getModuleClass(IResolverClass irc , ModuleVo moduleVo) throws ClassNotFoundException {
        String customClassName = null;

        if (moduleVo.getCustomClass() != null)
            customClassName = CustomProperties.getInstance().getViewClassName(CustomType.MODULE, moduleVo.getCustomClass());

        if (customClassName == null)
            customClassName = CustomProperties.getInstance().getViewClassName(CustomType.MODULE, moduleVo.getUid());

        // asSubclass throws ClassCastException for a configured class that is not a
        // MobyController.
        if (customClassName != null && !customClassName.isEmpty())
            return (Class<MobyController>) Class.forName(customClassName).asSubclass(MobyController.class);

        return (Class<MobyController>) DefaultComponentFactory.getDetaultModuleClass(irc, moduleVo.getType());
    }

    @Override
    public CustomBarController getSubHeaderView(IMobyActivity context, SubHeaderModuleVo subheaderModuleVo, MobyController.PageLayoutManager<?> pageLayoutManager) {
        try
        {
            return (CustomBarController) getModuleClass(context.getResolverCustomClass(), subheaderModuleVo).getConstructor(IMobyActivity.class, subheaderModuleVo.getClass(), MobyController.PageLayoutManager.class).newInstance(context, subheaderModuleVo, pageLayoutManager);
        } catch (ClassNotFoundException | InvocationTargetException | InstantiationException | NoSuchMethodException | IllegalAccessException e)
        {
            Log.e(TAG, "[getSubHeaderView] failed to get CustomBarController ", e);
        }

        return null;
    }

    @Override
    public EmptyController getEmptyView(IMobyActivity context, EmptyModuleVo emptyModuleVo){
        try
        {
            // A fresh ConstrainstLayoutPageManager is created on every call, so controllers never
            // share one.
            return (EmptyController) getModuleClass(context.getResolverCustomClass(), emptyModuleVo).getConstructor(IMobyActivity.class, emptyModuleVo.getClass(), MobyController.PageLayoutManager.class).newInstance(context, emptyModuleVo, new MobyController.ConstrainstLayoutPageManager());
        } catch (ClassNotFoundException | InvocationTargetException | InstantiationException | NoSuchMethodException | IllegalAccessException e)
        {
            Log.e(TAG, "[EmptyController] failed to get EmptyController ", e);
        }
        return null;
    }

    @Override
    public MobyController getCustomModuleView(IMobyActivity context, ModuleVo emptyModuleVo) {
        try
        {
            return (MobyController) getModuleClass(context.getResolverCustomClass(), emptyModuleVo).getConstructor(IMobyActivity.class, emptyModuleVo.getClass(), MobyController.PageLayoutManager.class).newInstance(context, emptyModuleVo, new MobyController.ConstrainstLayoutPageManager());
        } catch (ClassNotFoundException | InvocationTargetException | InstantiationException | NoSuchMethodException | IllegalAccessException e)
        {
            Log.e(TAG, "[MobyController] failed to get MobyController ", e);
        }
        return null;
    }

    @Override
    public FooterController getFooterView(IMobyActivity context, FooterModuleVo footerModuleVo) {
        try
        {
            // Footer controllers take no layout manager, only (IMobyActivity, exact VO class).
            return (FooterController) getModuleClass(context.getResolverCustomClass(), footerModuleVo).getConstructor(IMobyActivity.class, footerModuleVo.getClass()).newInstance(context, footerModuleVo);
        } catch (InstantiationException | InvocationTargetException | ClassNotFoundException | IllegalAccessException | NoSuchMethodException e)
        {
            Log.e(TAG, "[getFooterView] failed to get FooterController ", e);
            // Footer creation is required, so failure is thrown rather than returned as null. The
            // message text names BodyController.
            throw new CoreError("[getFooterView] failed to get BodyController ", e);
        }
    }

    @Override
    public HeaderController getHeaderView(IMobyActivity context, HeaderModuleVo headerModuleVo) {
        try
        {
            // Built through generateController, so the header class may declare either constructor
            // form.
            return (HeaderController)generateController(context, headerModuleVo, getModuleClass(context.getResolverCustomClass(), headerModuleVo));
        } catch (ClassNotFoundException | InvocationTargetException | InstantiationException | NoSuchMethodException | IllegalAccessException e)
        {
            Log.e(TAG, "[getHeaderView] failed to get HeaderController ", e);
            throw new CoreError("[getHeaderView] failed to get BodyController ", e);
        }
    }

    /**
     * Tries the (IMobyActivity, exact VO class, PageLayoutManager) constructor with a new
     * RelativeLayoutPageManager, then falls back to (IMobyActivity, exact VO class). If neither
     * exists, the second NoSuchMethodException reaches the caller. The header, body and child
     * lookups all rely on this.
     */
    private MobyController generateController(IMobyActivity context, ModuleVo headerModuleVo, Class<?> customClass) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        try {
            return (MobyController) customClass.getConstructor(IMobyActivity.class, headerModuleVo.getClass(), MobyController.PageLayoutManager.class)
                    .newInstance(context, headerModuleVo, new MobyController.RelativeLayoutPageManager());
        } catch (NoSuchMethodException e) {
            // Fall back to the constructor without a page layout manager
            return (MobyController) customClass.getConstructor(IMobyActivity.class, headerModuleVo.getClass())
                    .newInstance(context, headerModuleVo);
        }
    }

    @Override
    public BodyController getBodyView(IMobyActivity context, ModuleVo bodyModuleVo) {
        try {
            // The resolved class must yield a BodyController for this cast to succeed.
            return (BodyController)generateController(context, bodyModuleVo, getModuleClass(context.getResolverCustomClass(), bodyModuleVo));
		} catch (ClassNotFoundException | InvocationTargetException | InstantiationException | NoSuchMethodException | IllegalAccessException e) {
            Log.e(TAG, "[getBodyView] failed to get BodyController ", e);
            throw new CoreError("[getBodyView] failed to get BodyController ", e);
		}
    }

    @Override
    public MobyController getChildController(IMobyActivity context, ModuleVo bodyModuleVo) {
        try {
            // Same as getBodyView but without narrowing the type, so any MobyController subclass
            // is accepted.
            return generateController(context, bodyModuleVo, getModuleClass(context.getResolverCustomClass(), bodyModuleVo));
        } catch (ClassNotFoundException | InvocationTargetException | InstantiationException | NoSuchMethodException | IllegalAccessException e) {
            Log.e(TAG, "[getBodyView] failed to get BodyController ", e);
            throw new CoreError("[getBodyView] failed to get BodyController ", e);
        }
    }

    /**
     * Expects the configured custom-context entry to be a JSON object whose "name" is a class with
     * a public no-argument constructor. A missing object or missing key gives null. Any exception,
     * cast errors included, is logged and also gives null.
     */
    @Override
    public ICustomDelegate getCustomContext() {
        try {
            JSONObject obj = CustomProperties.getInstance().getCustomContext();

            if (obj != null && obj.has("name"))
                return (ICustomDelegate) Class.forName(obj.getString("name")).getConstructor().newInstance();
            else
                return null;
        } catch (Exception e) {
            Log.e(TAG, "[getCustomContext] failed to get ICustomDelegate", e);
        }
        return null;
    }

    /**
     * Each array entry looks like {"name": className, "field": intKey}. Example: [{"name": "a.P",
     * "field": 3}] yields {3 -> new P()}. A repeated field keeps the last entry's parser. A
     * missing array gives an empty map.
     */
    @Override
    public HashMap<Integer, ICustomParser> loadCustomParser() {
        try {
            JSONArray jsonCustomConnectors = CustomProperties.getInstance().getCustomConnectorFields();
            HashMap<Integer, ICustomParser> map = new HashMap<>();
            if (jsonCustomConnectors != null) {
                JSONObject obj;
                for (int i = 0; i < jsonCustomConnectors.length(); i++) {
                    obj = jsonCustomConnectors.getJSONObject(i);
                    String className = obj.getString("name");
                    int key = obj.getInt("field");

                    ICustomParser p = (ICustomParser) Class.forName(className).getConstructor().newInstance();
                    map.put(key, p);
                }
            }
            // All or nothing: one bad entry discards the whole map, and null is returned.
            return map;
        } catch (Exception e) {
            Log.e(TAG, "[loadCustomParser] failed to get CustomParser", e);
        }
        return null;
    }

    @Override
    @Deprecated
    public TrackingConfVo getTrackingConf(Context context) {
        // Reads a fixed asset path. No file content means null, as does invalid JSON.
        String jsonContent = AssetReaderUtil.getContentOfFile(context, "app/analytics/tracking.json");

        if (jsonContent != null) {
            try {
                JSONObject jsonTracking = new JSONObject(jsonContent);

                return new TrackingConfVo(jsonTracking);
            } catch (JSONException e) {
                Log.e(TAG, "[getTrackingConf] failed to get TrackingConfVo to " + "app/analytics/tracking.json", e);
            }
        }
        return null;
    }

    /**
     * Reads the deeplink asset and returns null when the file has no content or the JSON cannot be
     * parsed.
     */
    public EndpointVo getEndpointVo(Context context) {
        String jsonContent = AssetReaderUtil.getContentOfFile(context, "app/config/deeplink.json");

        if (jsonContent != null) {
            try {
                JSONObject jsonTracking = new JSONObject(jsonContent);

                // Accepts either the wrapped form {"response": {"result": {"endpoint": ...}}} or a
                // bare object holding "endpoint". Once "response" is present, a missing "result"
                // fails instead of falling back to the bare form.
                JSONObject jsonResult = jsonTracking.has("response") ? jsonTracking.getJSONObject("response").getJSONObject("result") : jsonTracking;

                return new EndpointVo(jsonResult.getJSONObject("endpoint"));
            } catch (JSONException e) {
                Log.e(TAG, "[getEndpointVo] failed to get EndpointVO to " + "app/config/deeplink.json", e);
            }
        }
        return null;
    }


    @Override
    public List<TrackerVo> getTrackers(Context context) {
        String jsonContent = AssetReaderUtil.getContentOfFile(context, "app/analytics/trackers.json");

        if (jsonContent != null) {
            try {
                JSONObject jsonTracking = new JSONObject(jsonContent);

                // Parsing the tracker list is delegated to TrackingHelper. Only JSON errors are
                // caught here.
                List<TrackerVo> trackers = TrackingHelper.parseJsonTrackers(jsonTracking);

                return trackers;
            } catch (JSONException e) {
                Log.e(TAG, "[getTrackers] failed to get List<TrackerVo> to " + "app/analytics/trackers.json", e);
            }
        }
        return null;
    }

    /**
     * The MUR service entry, when non-empty, names a class with a public (IMobyContext)
     * constructor. Any failure is logged and null is returned.
     */
    @Override
    public MurAuthentificationAdapter getZenravelAuthService(IMobyContext context) {
        MurAuthentificationAdapter murService = null;
        try {
            String customMurService = CustomProperties.getInstance().getService(ServiceType.MUR);

            if (customMurService == null || customMurService.equals("")) {
                murService = new MurAuthenticateActionService(context);
            } else {
                murService = (MurAuthentificationAdapter) Class.forName(customMurService).getConstructor(IMobyContext.class).newInstance(context);
            }
        } catch (Exception e) {
            Log.e(TAG, "[getZenravelAuthService] failed to get MurAuthentificationAdapter", e);
        }

        return murService;
    }

    /**
     * Reads the same MUR entry as getZenravelAuthService but needs an (IMobyContext,
     * DrupalConfigVo) constructor. A single configured class serves both methods only if it
     * declares both constructors.
     */
    @Override
    public MurAuthentificationAdapter getDrupalAuthService(IMobyContext context, DrupalConfigVo drupalConfigVo) {
        MurAuthentificationAdapter murService = null;
        try {
            String customMurService = CustomProperties.getInstance().getService(ServiceType.MUR);

            if (customMurService == null || customMurService.equals("")) {
                murService = new DrupalAuthenticateActionService(context, drupalConfigVo);
            } else {
                murService = (MurAuthentificationAdapter) Class.forName(customMurService).getConstructor(IMobyContext.class, DrupalConfigVo.class).newInstance(context, drupalConfigVo);
            }
        } catch (Exception e) {
            Log.e(TAG, "[getDrupalAuthService] failed to get MurAuthentificationAdapter", e);
        }

        return murService;
    }

    /**
     * Returns null unconditionally, so no customiser comes from this factory.
     */
    @Override
    public IMobytCustomiser loadMobytCustomiser() {
        return null;
    }

}
