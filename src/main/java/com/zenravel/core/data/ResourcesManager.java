/*
 * Resolves app resources for the client (skins, families, connectors, connector settings, mur
 * config, modules, endpoints, tracking, plugin and referentiel data) and passes most results back
 * through ResourcesResolverCallback. Each request gets a new local or remote loader task.
 * initialize must run first: it reads an optional raw resource named override into the protected
 * override maps and the disabled-menu list, which later lookups consult. Loaded objects are
 * patched in place before the callback sees them: connector arguments by name, DrupalConfigVo URL
 * and credentials, endpoint host URLs by uid, and module and element styling by tag. Families and
 * connectors are served from the ConnectorCache singleton when already present, and stored there
 * after a load.
 */
package com.zenravel.core.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.ArrayMap;
import android.util.Base64;
import android.util.Log;

import com.zenravel.appconnector.model.mobyt.family.MobytFamiliesVo;
import com.zenravel.appconnector.model.mobyt.family.MobytFamilyVo;
import com.zenravel.appconnector.settings.ConnectorSetting;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.IResourcesResolver;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.object.IPluginConfig;
import com.zenravel.client.android.mobyk.object.auth.DrupalConfigVo;
import com.zenravel.client.android.mobyk.object.auth.MurConfigVo;
import com.zenravel.client.android.mobyk.object.elements.ChildElementVo;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.elements.FooterNavElementVo;
import com.zenravel.client.android.mobyk.object.endpoint.EndpointVo;
import com.zenravel.client.android.mobyk.object.endpoint.HostEntry;
import com.zenravel.client.android.mobyk.object.modules.BodyModuleVo;
import com.zenravel.client.android.mobyk.object.modules.FooterModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.object.referentiels.ReferentielListVo;
import com.zenravel.client.android.mobyk.object.tracking.TrackingConfVo;
import com.zenravel.client.android.mobyk.services.requestManager.connector.ConnectorCache;
import com.zenravel.client.android.mobyk.utils.JsonUtil;
import com.zenravel.client.android.mobyk.utils.MediaUtils;
import com.zenravel.client.android.mobyk.utils.PluginUtil;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementStateTypeEnum;
import com.zenravel.connector.model.ArgumentValue;
import com.zenravel.connector.model.settings.Settings;
import com.zenravel.core.data.task.ILoaderConnectorSettingsTask;
import com.zenravel.core.data.task.ILoaderConnectorsTask;
import com.zenravel.core.data.task.ILoaderEndpointTask;
import com.zenravel.core.data.task.ILoaderFamiliesTask;
import com.zenravel.core.data.task.ILoaderModuleTask;
import com.zenravel.core.data.task.ILoaderMurConfigTask;
import com.zenravel.core.data.task.ILoaderPluginSettingsTask;
import com.zenravel.core.data.task.ILoaderReferentielsTask;
import com.zenravel.core.data.task.ILoaderTrackerConfigTask;
import com.zenravel.core.data.task.impl.local.LocalConnectorSettingsTask;
import com.zenravel.core.data.task.impl.local.LocalConnectorTask;
import com.zenravel.core.data.task.impl.local.LocalLoaderEndpointTask;
import com.zenravel.core.data.task.impl.local.LocalLoaderFamiliesTask;
import com.zenravel.core.data.task.impl.local.LocalLoaderModuleTask;
import com.zenravel.core.data.task.impl.local.LocalMurConfigTask;
import com.zenravel.core.data.task.impl.local.LocalPluginSettingsTask;
import com.zenravel.core.data.task.impl.local.LocalTrackerConfigTask;
import com.zenravel.core.data.task.impl.remote.RemoteConnectorSettingsTask;
import com.zenravel.core.data.task.impl.remote.RemoteConnectorTask;
import com.zenravel.core.data.task.impl.remote.RemoteLoaderEndpointTask;
import com.zenravel.core.data.task.impl.remote.RemoteLoaderFamiliesTask;
import com.zenravel.core.data.task.impl.remote.RemoteLoaderReferentielsTask;
import com.zenravel.core.data.task.impl.remote.RemoteMurConfigTask;
import com.zenravel.core.data.task.impl.remote.RemoteTrackerConfigTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ce gestionnaire de ressource permet de lire dans le disque du téléphone certaines ressources graphiques
 */
public class ResourcesManager implements IResourcesResolver
{
	private static final String TAG = "ResourcesManager";
	
	/**
	 * Maps a skin file name to the name of a drawable resource to use instead; only getSkinPath
	 * reads it.
	 */
	protected Map<String,String> mOverrideSkins = new ArrayMap<>();
	/**
	 * Connector argument overrides: a lower-cased settings key maps to argument name and value,
	 * applied in getConnectorSettings by matching String.valueOf(settings.getId()).
	 */
	protected Map<String,Map<String,String>> mOverrideConnectorSettings = new ArrayMap<>();
	/**
	 * Flat overrides for the mur config; getMurConfig reads only the keys urlEndpoint, login,
	 * password and apiCredential.
	 */
	protected Map<String,String> mOverrideMurConfig = new ArrayMap<>();
	/**
	 * Module overrides keyed by tag; each value maps a property name to a value, of which
	 * overrideModule(ModuleVo, Map) applies only bgColor.
	 */
	protected Map<String,Map<String,Object>> mOverrideModules = new ArrayMap<>();
	/**
	 * Element overrides keyed by tag, also read by uid through getOverrideElementProperty;
	 * overrideElement applies the values.
	 */
	protected Map<String,Map<String,Object>> mOverrideElements = new ArrayMap<>();
	/**
	 * Host uid to replacement URL, applied to matching HostEntry objects by overrideEndpoint.
	 */
	protected Map<String,String> mOverrideEndpoints = new ArrayMap<>();
	/**
	 * Sub uids of footer menu entries to drop; stays null when the override has no disableMenu
	 * array, which overrideFooterModule checks before filtering.
	 */
	protected List<Integer> mDisableMenus;


	/**
	 * Cette méthode est appelée lorsque l'application mobyk est lancé.
	 * Vous pouvez substituez cette méthode lorsque vous hérité de cette classe
	 * pour ajouter votre propre initialisation
	 * @param mobyContext
	 */
	public void initialize(IMobyContext mobyContext) {
		// Must run before any getter that applies overrides, because the override maps start empty
		// and are only filled here.
		loadOverride(mobyContext.getContext());
	}


	private void loadOverride(Context context)
	{
		JSONObject overrideJSON;
		try
		{
			// getIdentifier returns 0 when no raw resource named override is packaged, so the
			// whole override step is skipped in that case instead of failing.
			int fileId = context.getResources().getIdentifier("override", "raw", context.getPackageName());
			if(fileId>0)
			{
				overrideJSON = PluginUtil.loadJsonFromFile(context.getResources(), fileId);
				// Each section is optional and loaded on its own; the order does not matter since
				// each section fills a separate map.
				if(overrideJSON.has("skins"))
				{
					loadOverrideSkins(overrideJSON.getJSONObject("skins"));
				}

				if(overrideJSON.has("connectorSettings"))
				{
					loadOverrideSettings(overrideJSON.getJSONObject("connectorSettings"));
				}

				if(overrideJSON.has("murConfig"))
				{
					loadOverrideMurConfig(overrideJSON.getJSONObject("murConfig"));
				}

				if(overrideJSON.has("endpoint"))
				{
					loadOverrideEndpoint(overrideJSON.getJSONObject("endpoint"));
				}

				if(overrideJSON.has("modules"))
				{
					loadOverrideModules(overrideJSON.getJSONObject("modules"));
				}

				if(overrideJSON.has("elements"))
				{
					loadOverrideElements(overrideJSON.getJSONObject("elements"));
				}

				if(overrideJSON.has("disableMenu"))
				{
					// The list keeps JSON order, so an input of [3, 7] yields [3, 7]; a
					// non-integer entry throws JSONException and ends the load.
					mDisableMenus = new ArrayList<>();
					for(int i=0;i<overrideJSON.getJSONArray("disableMenu").length();i++)
					{
						mDisableMenus.add(overrideJSON.getJSONArray("disableMenu").getInt(i));
					}
				}
			}
		} catch (MobyKException | JSONException e) {
			// A parse error stops the remaining sections, but maps filled before the failure keep
			// their entries, so overrides can end up partly applied.
			Log.e(TAG,"error loading override",e);
		}
	}

	private void loadOverrideElements(JSONObject jsonObject) throws JSONException
	{
		// Each top-level key gets its own map, created on first sight; a later merge for the same
		// key replaces older property values and keeps the rest.
		Iterator<String> keys = jsonObject.keys();
		while (keys.hasNext())
		{
			String key = keys.next();
			if(mOverrideElements.get(key)==null)
			{
				mOverrideElements.put(key,new HashMap<String, Object>());
			}
			mOverrideElements.get(key).putAll(JsonUtil.getMapObject(jsonObject.getJSONObject(key)));
		}
	}

	private void loadOverrideModules(JSONObject jsonObject) throws JSONException
	{
		// Same merge rule as loadOverrideElements, keyed by module tag.
		Iterator<String> keys = jsonObject.keys();
		while (keys.hasNext())
		{
			String key = keys.next();
			if(mOverrideModules.get(key)==null)
			{
				mOverrideModules.put(key,new HashMap<String, Object>());
			}
			mOverrideModules.get(key).putAll(JsonUtil.getMapObject(jsonObject.getJSONObject(key)));
		}
	}

	private void loadOverrideMurConfig(JSONObject jsonObject)
	{
		// Keys from the JSON object are merged in, and a repeated key replaces the earlier value.
		mOverrideMurConfig.putAll(JsonUtil.getMap(jsonObject));
	}

	private void loadOverrideEndpoint(JSONObject jsonObject)
	{
		// For each key whose value is an object, the nested urlEndpoint string is stored as that
		// host uid's URL; a nested object without urlEndpoint is printed and skipped.
		if(jsonObject!=null) {
			Iterator it = jsonObject.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				if (jsonObject.optJSONObject(key) != null) {
					try {
						String sub = jsonObject.optJSONObject(key).getString("urlEndpoint");
						mOverrideEndpoints.put(key, sub);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		mOverrideEndpoints.putAll(JsonUtil.getMap(jsonObject));
	}

	private void loadOverrideSettings(JSONObject jsonObject) throws JSONException
	{
		Iterator<String> keys = jsonObject.keys();
		while (keys.hasNext())
		{
			String key = keys.next();
			// Keys are lower-cased both on creation and on merge, so "ABC" and "abc" in the JSON
			// end up in one map.
			if(mOverrideConnectorSettings.get(key.toLowerCase())==null)
			{
				mOverrideConnectorSettings.put(key.toLowerCase(),new HashMap<String, String>());
			}
			mOverrideConnectorSettings.get(key.toLowerCase()).putAll(JsonUtil.getMap(jsonObject.getJSONObject(key)));
		}
	}

	private void loadOverrideSkins(JSONObject jsonObject)
	{
		mOverrideSkins.putAll(JsonUtil.getMap(jsonObject));
	}

	/**
	 * Récupère une ressource dans l'assets et retourne comme drawable
	 * @param context
	 * @param resName le nom du fichier
	 * @return Drawable
	 */
	@Override
	public Drawable getSkin(Context context, String resName)
	{
		// Passing -1 for both sizes means no scaling on the cached-bitmap path, since scaling
		// requires both sizes to be positive.
		return this.getSkin(context,resName,-1,-1);
	}
	
	/**
	 * Récupère une ressource dans l'assets et retourne comme drawable
	 * @param context
	 * @param resName le nom du fichier
	 * @return Drawable
	 */
	@Override
	public Drawable getSkin(Context context, String resName, int width, int height)
	{
		// In local-package mode the image is read through the asset manager using the id from
		// getSkinPath, and width and height are ignored.
		if(MobyKActivity.useLocalPackage)
		{
			return MediaUtils.readDrawableSkinFromAssetManager(context, this.getSkinPath(context,resName));
		} else {
			
			// Remote mode reads the bitmap from the media cache by file name; mOverrideSkins is
			// not consulted on this path.
			Bitmap bitmap = MediaUtils.readBitmapFromCache(context, resName);
			if (bitmap != null && width > 0 && height > 0) {
				Bitmap finalBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
				// createScaledBitmap can return the same instance when the size already matches,
				// and recycling it would leave the drawable with a recycled bitmap, so only a
				// distinct source is recycled.
				if (finalBitmap != bitmap) {
					bitmap.recycle();
				}
				BitmapDrawable drawable = new BitmapDrawable(context.getResources(), finalBitmap);
				return drawable;
			}
			// Reached when no size was asked for or the cache had no bitmap; a null bitmap still
			// yields a BitmapDrawable object, not null.
			BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
			
			return drawable;
		}
		
	}

	/**
	 * Retourne le chemin vers une ressource depuis le cache ou les assets
	 * @param ctx le contexte
	 * @param filename le nom (avec l'extension) du fichier
	 * @return un entier positif si le fichier existe ou 0 si le fichier n'existe pas
	 */
	@Override
	public int getSkinPath(Context ctx, String filename) {
		// An override always wins: its value is looked up as a drawable name, and getIdentifier
		// gives 0 if no such drawable exists, with no fallback to the normal lookup.
		if(mOverrideSkins.containsKey(filename))
		{
			return ctx.getResources().getIdentifier(mOverrideSkins.get(String.valueOf(filename)),"drawable",ctx.getPackageName());
		}
		else
		{
			if(MobyKActivity.useLocalPackage)
			{

				// Only local-package mode can map a skin name to a resource id; in remote mode any
				// name without an override gives 0.
				int resID = MediaUtils.getResourceIdBySkin(ctx,filename);

				if (resID > 0) {
					return resID;
				}
			}
		}
		return 0;
	}

    private ILoaderFamiliesTask getFamiliesRequestTask(IMobyContext ctx)
    {
        // Each loader factory here follows the same rule: useLocalPackage false gives the remote
        // task and true gives the local one, with a new task object on each call.
        if(!ctx.useLocalPackage())
        {
            return new RemoteLoaderFamiliesTask();
        }
        return new LocalLoaderFamiliesTask();
    }

    private ILoaderConnectorsTask getConnectorsLoaderTask(IMobyContext ctx)
    {
        if(!ctx.useLocalPackage())
        {
            return new RemoteConnectorTask();
        }
        return new LocalConnectorTask();
    }

    private ILoaderConnectorSettingsTask getConnectorSettingsLoaderTask(IMobyContext ctx)
    {
        if(!ctx.useLocalPackage())
        {
            return new RemoteConnectorSettingsTask();
        }
        return new LocalConnectorSettingsTask();
    }

    private ILoaderMurConfigTask getMurConfigLoaderTask(IMobyContext ctx)
    {
        if(!ctx.useLocalPackage())
        {
            return new RemoteMurConfigTask();
        }
        return new LocalMurConfigTask();
    }

    @Override
    public void getFamily(IMobyContext context, final int famId, final ResourcesResolverCallback<MobytFamilyVo> callback) {
        // A cache hit answers synchronously, before this method returns; otherwise the callback
        // fires when the loader finishes.
        if(ConnectorCache.getInstance().isFamilyExist(famId))
        {
            callback.onSuccess(ConnectorCache.getInstance().getCacheFamilies(famId));
        }
        else
        {
            getFamiliesRequestTask(context).loadFamilies(context, new ILoaderFamiliesTask.IloaderFamiliesTaskListener() {
                @Override
                public void success(MobytFamiliesVo mobytFamiliesVo) {
                    // The whole family set is cached before the lookup, so one load can serve
                    // later requests for other ids; if the loaded set still lacks famId, the
                    // caller gets a MobyKException.
                    ConnectorCache.getInstance().putFamilies(mobytFamiliesVo);
                    if(ConnectorCache.getInstance().isFamilyExist(famId))
                    {
                        callback.onSuccess(ConnectorCache.getInstance().getCacheFamilies(famId));
                    }
                    else
                    {
                        callback.onFailed(new MobyKException("Family not found : "+famId));
                    }
                }

                @Override
                public void failed(Throwable e) {
                    callback.onFailed(e);
                }
            });
        }
    }

    @Override
    public void getConnector(IMobyContext context, final String connectorUid, final ResourcesResolverCallback<ConnectorSetting> callback) {
        if(ConnectorCache.getInstance().getCacheConnectorSetting(connectorUid)!=null)
        {
            callback.onSuccess(ConnectorCache.getInstance().getCacheConnectorSetting(connectorUid));
        }
        else
        {
            // Only a successful load is cached under the requested uid, so after a failure the
            // next call runs the loader again.
            getConnectorsLoaderTask(context).loadConnector(context, connectorUid, new ILoaderConnectorsTask.ILoaderConnectorTaskListener() {
                @Override
                public void success(ConnectorSetting connectorSetting) {
                    ConnectorCache.getInstance().putConnector(connectorUid,connectorSetting);
                    callback.onSuccess(connectorSetting);
                }

                @Override
                public void failed(Throwable e) {
                    callback.onFailed(e);
                }
            });
        }
    }

    @Override
    public void getConnectorSettings(IMobyContext context, int settingsId, final ResourcesResolverCallback<Settings> callback) {
        // Settings are not cached here; every call runs the loader and then patches the result.
        getConnectorSettingsLoaderTask(context).loadConnectorSettings(context, settingsId, new ILoaderConnectorSettingsTask.ILoaderSettingTaskListener() {
            @Override
            public void success(Settings settings) {
                // Remplace les valeurs des arguments surchargés
                if(mOverrideConnectorSettings.containsKey(String.valueOf(settings.getId())))
                {
                    // The override key is the settings id as text, so id 12 looks up "12"; each
                    // argument whose name is in that map takes the override value, and the others
                    // keep the loaded value.
                    Map<String,String> conf = mOverrideConnectorSettings.get(String.valueOf(settings.getId()));
                    if(conf!=null) {
                        for (ArgumentValue argumentValue: settings.getArguments()) {
                            if(conf.containsKey(argumentValue.getName()))
                            {
                                argumentValue.setValue(conf.get(argumentValue.getName()));
                            }
                        }
                    }
                }
                callback.onSuccess(settings);
            }

            @Override
            public void failed(Throwable e) {
                callback.onFailed(e);
            }
        });
    }

    @Override
    public void getMurConfig(IMobyContext context, final ResourcesResolverCallback<MurConfigVo> callback) {
        getMurConfigLoaderTask(context).loadMurConfig(context, new ILoaderMurConfigTask.ILoaderMurConfigTaskListener() {
            @Override
            public void success(MurConfigVo murConfigVo) {
                // Only a DrupalConfigVo is patched; other MurConfigVo types pass through
                // unchanged.
                if(murConfigVo instanceof DrupalConfigVo)
                {
                    if(mOverrideMurConfig.containsKey("urlEndpoint"))
                    {
                        ((DrupalConfigVo) murConfigVo).setUrlEndpoint(mOverrideMurConfig.get("urlEndpoint"));
                    }
                    if(mOverrideMurConfig.containsKey("login"))
                    {
                        ((DrupalConfigVo) murConfigVo).setLogin(mOverrideMurConfig.get("login"));
                    }
                    if(mOverrideMurConfig.containsKey("password"))
                    {
                        ((DrupalConfigVo) murConfigVo).setPassword(mOverrideMurConfig.get("password"));
                    }
                    // apiCredential is checked last, so its login and password replace any values
                    // set by the separate login and password keys.
                    if(mOverrideMurConfig.containsKey("apiCredential"))
                    {
                        try {
                            // The value is Base64 text of the form login:password; decoded text
                            // "x:y" sets login "x" and password "y".
                            byte[] data = Base64.decode(mOverrideMurConfig.get("apiCredential").getBytes("UTF-8"), Base64.DEFAULT);
                            String[] tab = new String(data).split(":");
                            ((DrupalConfigVo) murConfigVo).setLogin(tab[0]);
                            ((DrupalConfigVo) murConfigVo).setPassword(tab[1]);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
                callback.onSuccess(murConfigVo);
            }

            @Override
            public void failed(Throwable e) {
                callback.onFailed(e);
            }
        });
    }

    private ILoaderModuleTask getModuleLoaderTask(IMobyContext ctx)
	{
		// Modules always come from the local package, whatever useLocalPackage says.
		return new LocalLoaderModuleTask();
	}

	private void overrideElement(ElementVo elementVo,Map<String,Object> overrideElement)
	{

		// Only the keys handled in this switch take effect; any other property name in the
		// override map is ignored.
		for (String s : overrideElement.keySet()) {
			switch (s)
			{
				case "bgGradient":
				{
					// bgGradient only acts on an array value; any other value leaves the element
					// unchanged.
					if(overrideElement.get(s) instanceof JSONArray)
					{
						try {
							// A colour array becomes a two-stop shade with both alphas 1,
							// orientation 0 and ratios 0 and 255, with the override's array added
							// under colors.
							JSONObject JSONdefault = new JSONObject("{\"alphas\":[1,1],\"orientation\":0,\"ratios\":[0,255]}");
							JSONdefault.put("colors",(JSONArray)overrideElement.get(s));
							BGShadeVo vo = new BGShadeVo(JSONdefault);
							elementVo.setBGType("bgShade");
							elementVo.setBGShade(vo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				}
				case "bgColor":
				{
					// bgColor accepts an array, handled the same way as bgGradient, or a single
					// colour string, which sets a plain bgColor background.
					if(overrideElement.get(s) instanceof JSONArray)
					{
						try {
							JSONObject JSONdefault = new JSONObject("{\"alphas\":[1,1],\"orientation\":0,\"ratios\":[0,255]}");
							JSONdefault.put("colors",(JSONArray)overrideElement.get(s));
							BGShadeVo vo = new BGShadeVo(JSONdefault);
							elementVo.setBGType("bgShade");
							elementVo.setBGShade(vo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					else
					{
						elementVo.setBGType("bgColor");
						elementVo.setBackgroundColor((String) overrideElement.get(s));
					}
					break;
				}
				case "bgAlpha":
				{
					// The override holds a fraction that is stored as a percentage, so 0.5 becomes
					// 50; a non-numeric value fails the cast.
					Float value = ((Number) overrideElement.get(s)).floatValue()*100;
					elementVo.setBackgroundAlpha(value);
					break;
				}
				case "textColor":
				{
					String value = (String)overrideElement.get(s);
					// Only the normal-state value font is recoloured; Color.parseColor throws
					// IllegalArgumentException for text it cannot parse, such as a string not in
					// #RRGGBB form.
					elementVo.getFont(ElementContentTypeEnum.VALUE, ElementStateTypeEnum.NORMAL).setColor(Color.parseColor(value));
					break;
				}
				case "roundCorner":
				{
					// -1 is kept when the value is not an Integer, Double or Float (a Long, for
					// example) and is passed to setCornerRadius unchanged.
					Float value = -1f;
					if(overrideElement.get(s) instanceof Integer)
					{
						value = ((Integer)overrideElement.get(s)).floatValue();
					}
					if(overrideElement.get(s) instanceof Double)
					{
						value = ((Double)overrideElement.get(s)).floatValue();
					}
					if(overrideElement.get(s) instanceof Float)
					{
						value = (Float)overrideElement.get(s);
					}

					// -2 : rayon égal à la largeur, -3 : rayon égal à la hauteur
					if(value==-2f)
					{
						// Width and height are read from the element when the override runs, so a
						// 40-wide element given -2 gets radius 40.
						value = (float)elementVo.getWidth();
					}
					else if(value==-3f)
					{
						value = (float)elementVo.getHeight();
					}
					elementVo.setCornerRadius(value);
					break;
				}
			}
		}
	}

	private ModuleVo overrideModule(ModuleVo moduleVo,Map<String,Object> overrideModule)
	{
		for (String string : overrideModule.keySet()) {
			switch (string)
			{
				case "bgColor": {
					// Only bgColor is handled for modules, and its value must be a String or the
					// cast fails.
					moduleVo.setBgType("bgcolor");
					moduleVo.setBackgroundColor((String) overrideModule.get(string));
					break;
				}
			}
		}
		return moduleVo;
	}

	private EndpointVo overrideEndpoint(EndpointVo endpointVo)
	{
		// The loop runs over the override uids, so hosts without an override keep their URL and
		// uids absent from the endpoint are ignored.
		for(String uid: mOverrideEndpoints.keySet())
		{
			HostEntry host = endpointVo.getHostByUid(uid);
			if(host!=null)
			{
				host.setUrl(mOverrideEndpoints.get(uid));
			}
		}
		return endpointVo;
	}

	private FooterModuleVo overrideFooterModule(FooterModuleVo moduleVo)
	{
		// General tag overrides run first, then entries listed in mDisableMenus are removed.
		moduleVo = (FooterModuleVo) overrideModule(moduleVo);
		if(mDisableMenus!=null)
		{
			List<FooterNavElementVo> foundOnes = new ArrayList<>();
			for (ElementVo element : moduleVo.getElements())
			{
				// Every footer element is cast to FooterNavElementVo, so any other element type in
				// the footer throws ClassCastException.
				FooterNavElementVo navElementVo = (FooterNavElementVo)element;
				if (mDisableMenus.contains(navElementVo.getSubUid())) {
					foundOnes.add(navElementVo);
				}
			}
			// Matches are gathered first and removed afterwards, so the list is not changed while
			// the loop walks it.
			moduleVo.getElements().removeAll(foundOnes);
		}
		return moduleVo;
	}

	private ModuleVo overrideModule(ModuleVo moduleVo)
	{
		// The disjoint test is a shortcut; when a module has several matching tags, each matching
		// map is applied in the key order of mOverrideModules, so a later bgColor can replace an
		// earlier one.
		if(!Collections.disjoint(moduleVo.getTags(), mOverrideModules.keySet())) {
			for (String key : mOverrideModules.keySet()) {
				if (moduleVo.getTags().contains(key)) {
					moduleVo = overrideModule(moduleVo, mOverrideModules.get(key));
				}
			}
		}

		// Child modules are processed recursively, so nested modules at any depth get the same
		// treatment; the child is changed in place and the return value is not needed.
		for(ElementVo elementVo:moduleVo.getElements())
		{
			if(elementVo instanceof ChildElementVo)
			{
				overrideModule(((ChildElementVo) elementVo).getModule());
			}
			// An element with several matching tags receives each matching override in turn, and a
			// later one can replace properties set by an earlier one.
			if(!Collections.disjoint(elementVo.getTags(), mOverrideElements.keySet())) {
				for (String key : mOverrideElements.keySet()) {
					if (elementVo.getTags().contains(key)) {
						overrideElement(elementVo, mOverrideElements.get(key));
					}
				}
			}
		}
		return moduleVo;
	}
	
	@Override
	public void getHeaderModuleVo(IMobyContext ctx, String moduleUid, final ResourcesResolverCallback<ModuleVo> listener) 
	{
		getModuleLoaderTask(ctx).loadModule(ctx, moduleUid, new ILoaderModuleTask.ILoaderModuleTaskListener() {
			@Override
			public void success(ModuleVo moduleVo) {
				// Header modules get the same recursive tag overrides as any other module.
				listener.onSuccess(overrideModule(moduleVo));
			}

			@Override
			public void failed(Throwable th) {
				listener.onFailed(th);
			}
		});
	}

	@Override
	public BodyModuleVo getBodyModuleVo(IMobyContext context, String moduleUid)
	{
		// This synchronous variant always uses the local loader; subHeaderVo and emptyVo are
		// patched separately because the recursive walk only covers getElements().
		BodyModuleVo bodyModuleVo = new LocalLoaderModuleTask().loadBodyModule(context,moduleUid);
		if(bodyModuleVo.subHeaderVo != null)
		{
			overrideModule(bodyModuleVo.subHeaderVo);
		}
		if(bodyModuleVo.emptyVo != null)
		{
			overrideModule(bodyModuleVo.emptyVo);
		}
		// The cast holds because overrideModule returns the same object it received.
		bodyModuleVo = (BodyModuleVo) overrideModule(bodyModuleVo);
		return bodyModuleVo;
	}


	@Override
	public void getBodyModuleVo(IMobyContext ctx, String moduleUid, final ResourcesResolverCallback<ModuleVo> listener)
	{
		getModuleLoaderTask(ctx).loadBodyModule(ctx, moduleUid, new ILoaderModuleTask.ILoaderModuleTaskListener() {
			@Override
			public void success(ModuleVo moduleVo) {
				// The loader must hand back a BodyModuleVo here, or the cast fails.
				BodyModuleVo bodyModuleVo = (BodyModuleVo) moduleVo;
				if(bodyModuleVo.subHeaderVo != null)
				{
					overrideModule(bodyModuleVo.subHeaderVo);
				}
				if(bodyModuleVo.emptyVo != null)
				{
					overrideModule(bodyModuleVo.emptyVo);
				}
				listener.onSuccess(overrideModule(moduleVo));
			}

			@Override
			public void failed(Throwable th) {
				listener.onFailed(th);
			}
		});
	}



	@Override
	public void getFooterModuleVo(IMobyContext ctx, final ResourcesResolverCallback<ModuleVo> listener)
	{
		getModuleLoaderTask(ctx).loadFooterModule(ctx, new ILoaderModuleTask.ILoaderModuleTaskListener() {
			@Override
			public void success(ModuleVo moduleVo) {
				// Footer results go through overrideFooterModule, which adds menu removal on top
				// of the tag overrides.
				listener.onSuccess(overrideFooterModule((FooterModuleVo) moduleVo));
			}

			@Override
			public void failed(Throwable th) {
				listener.onFailed(th);
			}
		});
	}

	private ILoaderTrackerConfigTask getTrackingLoaderTask(IMobyContext ctx)
	{
		if(!ctx.useLocalPackage())
		{
			return new RemoteTrackerConfigTask();
		}
		return new LocalTrackerConfigTask();
	}

	private ILoaderEndpointTask getEndpointLoaderTask(IMobyContext ctx)
	{
		if(!ctx.useLocalPackage())
		{
			return new RemoteLoaderEndpointTask();
		}
		return new LocalLoaderEndpointTask();
	}

	private ILoaderPluginSettingsTask getPluginConfigLoaderTask(IMobyContext ctx)
	{
		// Plugin settings always come from the local package, whatever useLocalPackage says.
		return new LocalPluginSettingsTask();
	}

	@Override
	public void getPluginConfig(IMobyContext ctx, final ResourcesResolverCallback<Map<String,IPluginConfig>> callback) {
		getPluginConfigLoaderTask(ctx).loadPluginSettings(ctx, new ILoaderPluginSettingsTask.ILoaderPluginSettingsTaskListener() {
			@Override
			public void success(Map<String,IPluginConfig> pluginConfigMap) {
				callback.onSuccess(pluginConfigMap);
			}

			@Override
			public void failed(Throwable e) {
				callback.onFailed(e);
			}
		});
	}

	@Override
	public void getReferentiels(IMobyContext ctx, final ResourcesResolverCallback<ReferentielListVo> callback)
	{
            // Referentiels are always loaded remotely, even in local-package mode.
            new RemoteLoaderReferentielsTask().loadReferentiels(ctx, new ILoaderReferentielsTask.ILoaderReferentielsTaskListener() {
                @Override
                public void success(ReferentielListVo callbackVO) {
                    callback.onSuccess(callbackVO);
                }

                @Override
                public void failed(Throwable th) {
                    callback.onFailed(th);
                }
            });
	}

	@Override
	public void getEndpointConfig(IMobyContext ctx, final ResourcesResolverCallback<EndpointVo> callback) {
        getEndpointLoaderTask(ctx).loadEndpoint(ctx, new ILoaderEndpointTask.ILoaderEndpointTaskListener() {
            @Override
            public void success(EndpointVo callbackVO) {
                // Host URLs are replaced before the caller receives the endpoint config.
                callback.onSuccess(overrideEndpoint(callbackVO));
            }

            @Override
            public void failed(Throwable th) {
                callback.onFailed(th);
            }
        });
    }

	@Override
	public void getTrackingConfig(IMobyContext ctx, final ResourcesResolverCallback<TrackingConfVo> callback) 
	{
		getTrackingLoaderTask(ctx).loadTrackerConfigTask(ctx, new ILoaderTrackerConfigTask.ILoaderTrackerConfigTaskListener() {
			
			@Override
			public void success(TrackingConfVo trackingCo) {
				callback.onSuccess(trackingCo);
			}
			
			@Override
			public void failed(Throwable th) {
				callback.onFailed(th);
			}
		});
	}

	@Override
	public Object getOverrideElementProperty(String elementUid, String property) {
		// elementUid is looked up among the same keys that overrideModule matches against tags;
		// null means no override exists for that key or property.
		if(mOverrideElements != null && mOverrideElements.get(elementUid)!=null)
		{
			return mOverrideElements.get(elementUid).get(property);
		}
		return null;
	}
}
