/*
 * Gallery body module that resolves which media field to show and exposes cell and footer styling
 * stored in the module JSON. The constructor takes galleryField as given or, when only
 * galleryFieldId exists, turns the id into a "./#<id>" reference; getWaitingMobytFieldsId later
 * parses that form back into an id and appends it to the inherited list. Color getters parse
 * stored strings with Color.parseColor and setters write them back through ColorUtils, while the
 * other getters fall back to 0 or null when a key is missing.
 */
package com.zenravel.client.android.mobyk.object.modules;

import android.graphics.Color;
import android.util.Log;

import com.zenravel.client.android.mobyk.enums.ModuleType;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.utils.ColorUtils;

import org.json.JSONException;
import org.json.JSONObject;

public  class GalleryModuleVo extends BodyModuleVo {
	private static final String TAG = "GalleryModuleVo";
	private static final long serialVersionUID = 1L;

	private String mGalleryField;

	public GalleryModuleVo(JSONObject json) throws MobyKException {
		super(json);

		try {
			// galleryField wins when both keys exist; with neither, mGalleryField stays null.
			// Example: galleryFieldId 42 gives "./#42".
			if(jsonObjet.getJSONObject("module").has("galleryField"))
					mGalleryField = jsonObjet.getJSONObject("module").getString("galleryField");
			else if(jsonObjet.getJSONObject("module").has("galleryFieldId"))
					mGalleryField = "./#"+jsonObjet.getJSONObject("module").getInt("galleryFieldId");
		} catch (JSONException e) {
			throw new MobyKException(e.getMessage(), e);
		}
	}

	@Override
	@Deprecated
	public ModuleType getType() {
		return ModuleType.GALLERY;
	}



	/**
	 * Reads cellheight, returning 0 when absent or unreadable.
	 */
	public int getFooterHeight() {
		try {
			if(jsonObjet.getJSONObject("module").has("cellheight"))
					return jsonObjet.getJSONObject("module").getInt("cellheight");
		} catch (JSONException e) {
			Log.e(TAG, "[getFooterHeight] failed to module "+"cellheight" , e);
		}
		return 0;

	}

	public String getGalleryMediaField() {
		return mGalleryField;
	}

	public void setGalleryMediaField(String galleryField) {
		mGalleryField = galleryField;
	}
	@Override
	public Integer[] getWaitingMobytFieldsId() {

		Integer[] superFields = super.getWaitingMobytFieldsId();

		// Only the "./#" form adds an id. Example: "./#42" becomes 42, and a super list of length
		// 2 yields a new array of length 3 ending in 42; otherwise the super array is returned
		// unchanged.
		if (getGalleryMediaField()!= null && getGalleryMediaField().contains("./#")) {
			int fieldId = Integer.valueOf(getGalleryMediaField().replace("./#", ""));
			Integer[] fields = new Integer[superFields.length+1];
			System.arraycopy(superFields, 0, fields, 0, superFields.length);
			fields[fields.length-1] = fieldId;
			return fields;
		}

		return superFields;
	}

	public int getFooterBackgroundColor() {
		try {
			// Only JSONException is caught here; an unparsable color string from Color.parseColor
			// propagates as IllegalArgumentException. An absent key gives 0, a fully transparent
			// ARGB value.
			if(jsonObjet.getJSONObject("module").has("footerBackgroundColor"))
					return Color.parseColor(jsonObjet.getJSONObject("module").getString("footerBackgroundColor"));
		} catch (JSONException e) {
			Log.e(TAG, "[getFooterBackgroundColor] failed to module "+"footerBackgroundColor" , e);
		}
		return 0;
	}

	public void setFooterBackgroundColor(int color) {

		try {
			// Stored as the string ColorUtils.getHexColor produces, the form the getter passes to
			// Color.parseColor.
			if(jsonObjet.getJSONObject("module") != null)
				jsonObjet.getJSONObject("module").put("footerBackgroundColor", ColorUtils.getHexColor(color));
		} catch (JSONException e) {
			Log.e(TAG, "[setFooterBackgroundColor] failed to set module " + "footerBackgroundColor"+ "  : "+color, e);
		}

	}
	public String getFooterSkinId() {
		try {
			if(jsonObjet.getJSONObject("module").has("cellbgskin"))
					return jsonObjet.getJSONObject("module").getString("cellbgskin");
		} catch (JSONException e) {
			Log.e(TAG, "[getFooterSkinId] failed to module "+"cellbgskin" , e);
		}
		return null;

	}

	public void setFooterSkinId(String skinId) {

		try {
			if(jsonObjet.getJSONObject("module") != null)
				jsonObjet.getJSONObject("module").put("cellbgskin", skinId);
		} catch (JSONException e) {
			Log.e(TAG, "[setFooterSkinId] failed to set module " + "cellbgskin"+ "  : "+skinId, e);
		}

	}

	public String getCellBgType() {
		try {
			// No has() check: a missing cellbgtype throws, is logged and gives null.
			return jsonObjet.getJSONObject("module").getString("cellbgtype");
		} catch (JSONException e) {
			Log.e(TAG, "[getCellBgType] failed to module "+"cellbgtype" , e);
		}
		return null;
	}

	public int getCellBackgroundColor() {
		try {
			// Same parsing and fallback rules as getFooterBackgroundColor.
			if(jsonObjet.getJSONObject("module").has("cellbgcolor"))
					return Color.parseColor(jsonObjet.getJSONObject("module").getString("cellbgcolor"));
		} catch (JSONException e) {
			Log.e(TAG, "[getCellBackgroundColor] failed to module "+"cellbgcolor" , e);
		}
		return 0;

	}
	public void setCellBackgroundColor(int color) {
		try {
			if(jsonObjet.getJSONObject("module") != null)
				jsonObjet.getJSONObject("module").put("cellbgcolor", ColorUtils.getHexColor(color));
		} catch (JSONException e) {
			Log.e(TAG, "[setCellBackgroundColor] failed to set module " + "cellbgcolor"+ "  : "+color, e);
		}

	}

	public BGShadeVo getCellBGShade() {
		try {
			// A new BGShadeVo is built from the JSON on every call; null when cellbgshade is
			// absent or JSON null.
			if(!jsonObjet.getJSONObject("module").isNull("cellbgshade")){
				return new BGShadeVo(jsonObjet.getJSONObject("module").getJSONObject("cellbgshade"));
			}
		} catch (JSONException e) {
			Log.e(TAG, "[getCellBGShade] failed to module "+"cellbgshade" , e);
		}
		return null;
	}


	public void setCellBGShade(BGShadeVo color) {
		try {
			// Writes color.toJson(), replacing any previous shade.
			if(jsonObjet.getJSONObject("module") != null)
				jsonObjet.getJSONObject("module").put("cellbgshade", color.toJson());
		} catch (JSONException e) {
			Log.e(TAG, "[setCellBGShade] failed to set module " + "cellbgshade"+ "  : "+color.toJson(), e);
		}

	}

	@Override
	public boolean containElement() {
		return true;
	 }

}
