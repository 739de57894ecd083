/*
 * Footer navigation module whose settings live in the module JSON. The constructor tags the module
 * $FOOTER and parses an optional screen resolution, and the remaining accessors read or write keys
 * under "module", "module.builder" and "module.@attributes" on each call. Elements are parsed into
 * FooterNavElementVo objects the first time getElements runs and cached afterwards; getHeight
 * depends on that list, collapsing the footer to 0 when there is a single button. Getters log a
 * JSONException and return a default (null, 0, 1, false or an empty list) instead of throwing, and
 * setters log and skip the write on failure.
 */
package com.zenravel.client.android.mobyk.object.modules;

import android.util.Log;

import com.zenravel.client.android.mobyk.enums.ModuleType;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.commons.SizeVo;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.elements.FooterNavElementVo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FooterModuleVo extends ModuleVo {
	private static final String TAG = "FooterModuleVo";
	private static final long serialVersionUID = 1L;

	/**
	 * Orders footer buttons by ascending sub-uid, the difference of the two values giving the
	 * sign.
	 */
	public class FooterNavElementVoSubUidComparator implements
			Comparator<FooterNavElementVo> {
		@Override
		public int compare(FooterNavElementVo lhs, FooterNavElementVo rhs) {
			return  lhs.getSubUid() - rhs.getSubUid();
		}
	}

	/**
	 * Null when resolution is absent or JSON null.
	 */
	private SizeVo mScreenSize;

	public FooterModuleVo(JSONObject json) throws MobyKException {
		super(json);
		tags.add("$FOOTER");
		try {
			// isNull is true both for a missing key and for an explicit JSON null, so either case
			// leaves mScreenSize null.
			if(!jsonObjet.getJSONObject("module").isNull("resolution"))
				mScreenSize = new SizeVo(jsonObjet.getJSONObject("module").getJSONObject("resolution"));

		} catch (JSONException e) {
			throw new MobyKException(e.getMessage(), e);
		}
	}

	@Override
	public int getHeight() {
		// Calling getElements below triggers the element parse if it has not happened yet.
		int res = super.getHeight();
		// vérification du nombre de boutons si 1 seul
		// on redéfinit la taille du footer a 0
		// nb: il ne faut pas modifier le json pour préserver le retour
		// à la configuration initiale
		if (getElements().size() == 1)
			res = 0;
		return res;
	}

	public SizeVo getScreenSize() {
		return mScreenSize;
	}

	public String getHeaderId() {
		try {
			if (jsonObjet.getJSONObject("module").has(
					"modHeaderId"))
				return jsonObjet.getJSONObject("module").getString(
						"modHeaderId");
		} catch (JSONException e) {
			Log.e(TAG, "[getHeaderId] failed to module " + "modHeaderId",
					e);
		}
		return null;
	}

	@Override
	@Deprecated
	public ModuleType getType() {
		return ModuleType.FOOTER;
	}

	@Override
	public boolean containElement() {
		return false;
	}

	/**
	 * Builds a new list on every call; if "builder" is missing the list is empty, and if an entry
	 * fails mid-array the entries read so far are kept.
	 */
	public List<String> getLangs() {
		List<String> list = new ArrayList<String>();
		try {
			if (jsonObjet.getJSONObject("module").getJSONObject("builder")
					.has("langs")) {
				JSONArray langs = jsonObjet.getJSONObject("module")
						.getJSONObject("builder").getJSONArray("langs");
				for (int i = 0; i < langs.length(); i++) {
					list.add(langs.getString(i));
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, "[getLangs] failed to module builder " + "langs", e);
		}
		return list;
	}

	public void setLangs(List<String> langs) {
		// The array is built before the try, so a null langs list throws a NullPointerException
		// out of this method rather than being logged.
		JSONArray array = new JSONArray();
		for (String lang : langs) {
			array.put(lang);
		}
		try {
			if (jsonObjet.getJSONObject("module") != null
					&& jsonObjet.getJSONObject("module").getJSONObject(
							"builder") != null) {
				jsonObjet.getJSONObject("module").getJSONObject("builder")
						.put("langs", array);

			}
		} catch (JSONException e) {
			Log.e(TAG,
					"[setLangs] failed to set module builder " + "langs"
							+ " : " + array.toString(), e);
		}
	}

	public String getDefaultLang() {
		try {
			if (jsonObjet.getJSONObject("module").getJSONObject("builder")
					.has("defaultlang")) {
				return jsonObjet.getJSONObject("module")
						.getJSONObject("builder").getString("defaultlang");
			}
		} catch (JSONException e) {
			Log.e(TAG,
					"[getDefaultLang] failed to module builder " + "defaultlang",
					e);
		}
		// Null when builder has no defaultlang or the lookup fails.
		return null;
	}

	public void setDefaultLang(String lang) {
		try {
			if (jsonObjet.getJSONObject("module") != null
					&& jsonObjet.getJSONObject("module").getJSONObject(
							"builder") != null) {
				jsonObjet.getJSONObject("module").getJSONObject("builder")
						.put("defaultlang", lang);
			}
		} catch (JSONException e) {
			Log.e(TAG, "[setDefaultLang] failed to set module builder "
					+ "defaultlang" + " : " + lang, e);
		}

	}

	@Override
	public List<ElementVo> getElements() {
		// Built once; after that the cached list is returned even if the JSON changes. A
		// JSONException or MobyKException on element j stops the loop, leaving elements 0..j-1
		// cached with no later retry.
		if (elements == null) {
			elements = new ArrayList<ElementVo>();
			try {

				if (jsonObjet.getJSONObject("module").has("elements")) {
					JSONArray array = jsonObjet.getJSONObject("module")
							.getJSONArray("elements");
					for (int j = 0; j < array.length(); j++) {
						JSONObject objectElement = array.getJSONObject(j);
						ElementVo elt = new FooterNavElementVo(objectElement);
						elements.add(elt);
					}
				}

			} catch (JSONException | MobyKException e) {
				Log.e(TAG, "[getElements] failed to module " + "elements", e);
			}
		}
		return elements;
	}

	public int getSelectedSkinId() {
		try {
			if (jsonObjet.getJSONObject("module").has("selectedSkin"))
				return jsonObjet.getJSONObject("module").getInt(
						"selectedSkin");
		} catch (JSONException e) {
			Log.e(TAG, "[getSelectedSkinId] failed to module " + "elements",
					e);
		}
		// Zero when selectedSkin is absent or unreadable.
		return 0;
	}

	public void setSelectedSkinId(int selectedSkinId) {
		try {
			if (jsonObjet.getJSONObject("module") != null)
				jsonObjet.getJSONObject("module").put("selectedSkin",
						selectedSkinId);
		} catch (JSONException e) {
			Log.e(TAG, "[setSelectedSkinId] failed to set module "
					+ "selectedSkin" + " : " + selectedSkinId, e);
		}

	}

	public int getDefaultIndex() {
		try {
			// No has() check here: a missing @attributes or default key throws, is logged and
			// yields 0.
			return jsonObjet.getJSONObject("module").getJSONObject(
					"@attributes").getInt("default");

		} catch (JSONException e) {
			Log.e(TAG, "[getDefaultIndex] failed to module " + "elements", e);
		}
		return 0;
	}

	public void setDefaultIndex(int defaultIndex) {
		try {
			if (jsonObjet.getJSONObject("module") != null
					&& jsonObjet.getJSONObject("module").getJSONObject(
							"@attributes") != null) {
				jsonObjet.getJSONObject("module").getJSONObject(
						"@attributes").put("default", defaultIndex);
			}
		} catch (JSONException e) {
			Log.e(TAG, "[setDefaultIndex] failed to set module " + "defaultIndex"
					+ " : " + defaultIndex, e);
		}

	}

	public int getWidthButton() {
		try {
			// Falls back to 1, not 0, when manualwidthvalue is missing or not an int.
			return jsonObjet.getJSONObject("module").getInt(
					"manualwidthvalue");

		} catch (JSONException e) {
			Log.e(TAG, "[getWidthButton] failed to module "
					+ "manualwidthvalue", e);
		}
		return 1;
	}

	public void setWidthButton(int witdhButton) {
		try {
			if (jsonObjet.getJSONObject("module") != null) {
				jsonObjet.getJSONObject("module").put(
						"manualwidthvalue", witdhButton);
			}
		} catch (JSONException e) {
			Log.e(TAG, "[setWidthButton] failed to set module "
					+ "manualwidthvalue" + " : " + witdhButton, e);
		}

	}

	public boolean isManualWidth() {
		try {
			// Missing or non-boolean manualwidth gives false.
			return jsonObjet.getJSONObject("module").getBoolean(
					"manualwidth");

		} catch (JSONException e) {
			Log.e(TAG, "[isManualWidth] failed to module " + "manualwidth",
					e);
		}
		return false;
	}

	public void setManualWidth(int manualWidth) {
		try {
			if (jsonObjet.getJSONObject("module") != null) {
				// The int is stored as a boolean: 0 becomes false, any other value such as 2
				// becomes true, which is what isManualWidth reads.
				jsonObjet.getJSONObject("module").put("manualwidth",
						manualWidth != 0);
			}
		} catch (JSONException e) {
			Log.e(TAG, "[setManualWidth] failed to set module "
					+ "manualwidth" + " : " + manualWidth, e);
		}

	}

	public int getProtocolVersionCode() {
		try {
			// Protocol code from @attributes, 0 when it cannot be read.
			return jsonObjet.getJSONObject("module").getJSONObject(
					"@attributes").getInt("protocol");

		} catch (JSONException e) {
			Log.e(TAG, "[getProtocolVersionCode] failed to module "
					+ "elements", e);
		}
		return 0;
	}

	@Override
	public boolean elementsNotComplete() {
		return false;
	}

}
