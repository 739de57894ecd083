package com.zenravel.client.android.mobyk.plugin;

import com.zenravel.client.android.mobyk.utils.JsonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Modèle de base de gestion d'un plugin
 */
public abstract class Plugin implements IPlugin
{

	/**
	 * Setting definitions are keyed by their name with the plugin id prefix removed. They are
	 * rebuilt on every setConfig.
	 */
	private Map<String, PluginSettingsDefinitionVo>	mSettings;
	private JSONObject								mConfig;
	private JSONObject								mImpl;

	/**
	 * Retourne l'objet JSON de la configuration du plugin
	 * @return la config
	 */
	public JSONObject getConfig()
	{
		return mConfig;
	}

	/**
	 * Retourne l'objet JSON contenant les Class d'implémentations souhaités du plugin, y compris natives
	 * @return L'impl souhaité
	 */
	public JSONObject getImpl()
	{
		return mImpl;
	}

	/**
	 * Retourne l'ID du plugin
	 * @return L'ID
	 */
	public String getId()
	{
		// setConfig, equals and hashCode all depend on this value.
		return JsonUtil.getString(getConfig(), "id");
	}

	/**
	 * Retourne le label du plugin
	 * @return Le label
	 */
	public String getLabel()
	{
		return JsonUtil.getString(getConfig(), "label");
	}

	/**
	 * Retourne la version du plugin
	 * @return La version
	 */
	public int getVersion()
	{
		return JsonUtil.getInt(getConfig(), "version");
	}

	/**
	 * Retourne le protocl du plugin
	 * @return Le protocl
	 */
	public int getProtocol()
	{
		return JsonUtil.getInt(getConfig(), "protocol");
	}

	/**
	 * Lit les dépendances de ce plugin
	 * @return Un MAP {idPlugin,version}
	 */
	public Map<String, String> getDependencies()
	{
		return JsonUtil.getMap(JsonUtil.getItem(getConfig(), "dependencies"));
	}

	@Deprecated
	public Map<String, String> getDefaultElements()
	{
		return JsonUtil.getMap(JsonUtil.getItem(getDefinitions(), "elements"));
	}

	@Deprecated
	public Map<? extends String, ? extends String> getDefaultModules()
	{
		return JsonUtil.getMap(JsonUtil.getItem(getDefinitions(), "views"));
	}

	/**
	 * Retourne les extensions du plugin
	 * @return Objet JSON des extensions du plugin
	 */
	public JSONObject getExtensions()
	{
		// Extensions and definitions are read from the impl object, not from the config.
		return JsonUtil.getItem(getImpl(), "extensions");
	}

	/**
	 * Retourne les défintions du plugin
	 * @return Objet JSON des définitions du plugin
	 */
	public JSONObject getDefinitions()
	{
		return JsonUtil.getItem(getImpl(), "definitions");
	}

	public Map<String, String> getExtensionsSDK()
	{
		return JsonUtil.getMap(JsonUtil.getItem(getExtensions(), "sdk"));
	}

	public JSONObject getExtensionsCommands()
	{
		return JsonUtil.getItem(getExtensions(), "commands");
	}

	public Map<String, String> getExtensionsCommandsContext()
	{
		return JsonUtil.getMap(JsonUtil.getItem(getExtensionsCommands(), "contexts"));
	}

	public Map<String, String> getExtensionsCommandsViews()
	{
		return JsonUtil.getMap(JsonUtil.getItem(getExtensionsCommands(), "views"));
	}

	public Map<String, String> getExtensionsCommandsActions()
	{
		return JsonUtil.getMap(JsonUtil.getItem(getExtensionsCommands(), "actions"));
	}

	public JSONObject getExtensionsUIs()
	{
		return JsonUtil.getItem(getExtensions(), "ui");
	}

	public Map<String, String> getExtensionsUIsViews()
	{
		return JsonUtil.getMap(JsonUtil.getItem(getExtensionsUIs(), "views"));
	}

	public Map<String, String> getExtensionsUIsElements()
	{
		return JsonUtil.getMap(JsonUtil.getItem(getExtensionsUIs(), "elements"));
	}

	public JSONObject getEntities()
	{
		return JsonUtil.getItem(getConfig(), "entities");
	}

	public JSONObject getContextVariables()
	{
		return JsonUtil.getItem(getConfig(), "contexts");
	}

	public JSONObject getEvents()
	{
		return JsonUtil.getItem(getConfig(), "events");
	}

	public JSONObject getCommands()
	{
		return JsonUtil.getItem(getConfig(), "commands");
	}

	/**
	 * Initialise l'objet JSON qui décrit le comportement du plugin
	 * @param settings Objet JSON de configuration
	 */
	public void setConfig(JSONObject settings) throws JSONException
	{
		// A null settings argument makes the next getConfig().isNull call throw
		// NullPointerException.
		mConfig = settings;

		// Replaced, not merged: settings from an earlier config are dropped.
		mSettings = new HashMap<String, PluginSettingsDefinitionVo>();

		if (!getConfig().isNull("settings"))
		{
			final Iterator iterator = getConfig().getJSONObject("settings").keys();

			while (iterator.hasNext())
			{
				final String keyTxt0 = (String) iterator.next();
				String keyTxt1 = keyTxt0;

				// With id "map", "map.zoom" becomes "zoom". replace removes the prefix wherever it
				// occurs in the key.
				if (keyTxt0.contains(getId() + "."))
				{
					keyTxt1 = keyTxt0.replace(getId() + ".", "");
				}

				// The original key reads the definition and the stripped key stores it. Two keys
				// that strip to the same name keep whichever is iterated last.
				PluginSettingsDefinitionVo oSetting = new PluginSettingsDefinitionVo(keyTxt1, getConfig().getJSONObject("settings").getJSONObject(keyTxt0));

				mSettings.put(keyTxt1, oSetting);
			}
		}

	}

	/**
	 * Null until setConfig has run.
	 */
	public Map<String, PluginSettingsDefinitionVo> getDefaultSettings()
	{
		return mSettings;
	}

	/**
	 * Initialse l'objet JSON d'implémentation du plugin.
	 * @param impl Objet JSON
	 */
	public void setImpl(JSONObject impl)
	{
		mImpl = impl;
	}

	@Override
	public boolean isCorePlugin()
	{
		return false;
	}

	@Override
	public String toString()
	{
		return "Plugin{" + "id=" + this.getId() + ",label=" + this.getLabel() + ",version=" + this.getVersion() + ",sdk=" + this.getExtensionsSDK() + ",sdk=" + this.getExtensionsSDK() + "}";
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		// Plugins of different classes are never equal, even with the same id.
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}
		Plugin plugin = (Plugin) o;

		// Equality uses only the id and ignores config and impl. hashCode hashes the same id so
		// the two stay consistent.
		return Objects.equals(getId(), plugin.getId());
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(getId());
	}

}
