/*
 * Describes a map module whose settings live in the nested "module" object of the JSON inherited
 * from BodyModuleVo. The constructor resolves which field feeds the map: either a "mapField" path,
 * or a numeric "mapFieldId" turned into a "./#<id>" path. getWaitingMobytFieldsId then appends
 * that id to the ids the parent already waits on. The remaining getters and setters read and write
 * cell styling keys in the same JSON, logging any JSONException and returning 0 or null instead of
 * throwing.
 */
package com.zenravel.client.android.mobyk.object.modules;

import android.graphics.Color;
import android.util.Log;

import com.zenravel.client.android.mobyk.enums.ModuleType;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.BGShadeVo;

import org.json.JSONException;
import org.json.JSONObject;

public class MapModuleVo extends BodyModuleVo
{
	private static final String		TAG		= "MapModuleFacade";

    /************************************************************************
     * V A R I A B L E S
     ************************************************************************/
    private static final long serialVersionUID = 1L;

	/**
	 * Path of the field that feeds the map; it stays null when the JSON has neither "mapField" nor
	 * "mapFieldId".
	 */
	protected String mMapField = null;

    /************************************************************************
     * C O N S T R U C T O R
     ************************************************************************/
    public MapModuleVo(JSONObject json) throws MobyKException
    {
	    super(json);
		try
		{
			// An explicit "mapField" wins over "mapFieldId", and an id of 42 becomes "./#42".
			// Unlike the getters, any JSONException here, including one for a missing "module"
			// object, is rethrown as MobyKException, so construction fails.
			if (jsonObjet.getJSONObject("module").has("mapField"))
				mMapField = jsonObjet.getJSONObject("module").getString("mapField");
			else if (jsonObjet.getJSONObject("module").has("mapFieldId"))
				mMapField = "./#"
						+ jsonObjet.getJSONObject("module").getInt("mapFieldId");
		} catch (JSONException e)
		{
			throw new MobyKException(e.getMessage(),e );
		}
	}

	/************************************************************************
     * P U B L I C     M E T H O D S
     ************************************************************************/

	@Deprecated
    @Override
	public ModuleType getType()
	{
		return ModuleType.MAP;
	}

	public String getMapField()
	{
		return mMapField;
	}

	@Override
	public Integer[] getWaitingMobytFieldsId()
	{
		Integer[] lparentWaitingFieldsId = super.getWaitingMobytFieldsId();
		// add mapfieldId
		if (getMapField() != null)
		{
			// Only id-style paths contribute: the "./#" text is stripped and the rest parsed, so
			// "./#42" yields 42. A plain "mapField" path leaves the parent's array as it was
			// returned.
			if (getMapField().contains("./#"))
			{
				int lMapFieldId = Integer.valueOf(getMapField().replace("./#", ""));
				// Copies into an array one slot longer and puts the map id last, so a parent
				// result of {3, 7} becomes {3, 7, 42}.
				Integer[] lResultWillFieldsId = new Integer[lparentWaitingFieldsId.length + 1];
				System.arraycopy(lparentWaitingFieldsId, 0, lResultWillFieldsId, 0, lparentWaitingFieldsId.length);
				lResultWillFieldsId[lResultWillFieldsId.length - 1] = lMapFieldId;
				lparentWaitingFieldsId = lResultWillFieldsId;
			}
		}

		return lparentWaitingFieldsId;
	}

	@Override
	public boolean containElement() {
		return true;
	}

	public int getCellHeight()
	{
		try
		{
			// A missing "cellheight" key or a missing "module" object both give 0.
			if (jsonObjet.getJSONObject("module").has("cellheight"))
				return jsonObjet.getJSONObject("module").getInt("cellheight");
		} catch (JSONException e)
		{
			Log.e(TAG, "[getCellHeight] failed to get module cellheight", e);
		}
		return 0;
	}

	public void setCellHeight(int pCellHeight)
	{
		try
		{
			if (jsonObjet.getJSONObject("module") != null)
				jsonObjet.getJSONObject("module").put("cellheight", pCellHeight);
		} catch (JSONException e)
		{
			Log.e(TAG, "[setCellHeight] failed to set module cellheight  : " + pCellHeight, e);
		}
	}

	public String getCellSkinId()
	{
		try
		{
			// Android's org.json getString converts a stored number to text, so a value written by
			// setCellSkinId(5) reads back as "5".
			if (jsonObjet.getJSONObject("module").has("cellbgskin"))
				return jsonObjet.getJSONObject("module").getString("cellbgskin");
		} catch (JSONException e)
		{
			Log.e(TAG, "[getCellSkinId] failed to get module cellbgskin", e);
		}
		return null;
	}

	public void setCellSkinId(int pCellSkinId)
	{
		try
		{
			if (jsonObjet.getJSONObject("module") != null)
				jsonObjet.getJSONObject("module").put("cellbgskin", pCellSkinId);
		} catch (JSONException e)
		{
			Log.e(TAG, "[setCellSkinId] failed to set module cellbgskin  : " + pCellSkinId, e);
		}
	}

	public String getCellBgType()
	{
		try
		{
			// There is no has() check, so an absent "cellbgtype" logs an error on every call and
			// returns null.
			return jsonObjet.getJSONObject("module").getString("cellbgtype");
		} catch (JSONException e)
		{
			Log.e(TAG, "[getCellBgType] failed to get module cellbgtype", e);
		}
		return null;
	}

	public void setCellBgType(String pCellBgType)
	{
		try
		{
			jsonObjet.getJSONObject("module").put("cellbgtype", pCellBgType);
		} catch (JSONException e)
		{
			Log.e(TAG, "[setCellBgType] failed to set module cellbgtype  : " + pCellBgType, e);
		}
	}

	public int getCellBackgroundColor()
	{
		try
		{
			// Only JSONException is caught; a color string that Color.parseColor cannot read
			// throws IllegalArgumentException to the caller.
			if (jsonObjet.getJSONObject("module").has("cellbgcolor"))
				return Color.parseColor(jsonObjet.getJSONObject("module").getString("cellbgcolor"));
		} catch (JSONException e)
		{
			Log.e(TAG, "[getCellBackgroundColor] failed to get module cellbgcolor", e);
		}
		return 0;
	}

	public void setCellBackgroundColor(int pCellBgColor)
	{
		try
		{
			// The color is stored as "#" plus eight uppercase hex ARGB digits, so 0xFF3366CC gives
			// "#FF3366CC", the form getCellBackgroundColor parses back into the same int.
			if (jsonObjet.getJSONObject("module") != null)
				jsonObjet.getJSONObject("module").put("cellbgcolor", String.format("#%08X", pCellBgColor));
		} catch (JSONException e)
		{
			Log.e(TAG, "[setCellBackgroundColor] failed to set module cellbgcolor  : " + pCellBgColor, e);
		}
	}

	public BGShadeVo getCellBGShade()
	{
		try
		{
			// isNull covers both an absent key and a JSON null, and either returns null; otherwise
			// each call builds a fresh BGShadeVo from the stored object.
			if (jsonObjet.getJSONObject("module").isNull("cellbgshade"))
				return null;
			else
				return new BGShadeVo(jsonObjet.getJSONObject("module").getJSONObject("cellbgshade"));
		} catch (JSONException e)
		{
			Log.e(TAG, "[getCellBGShade] failed to get module cellbgshade", e);
		}
		return null;
	}

	public void setCellBGShade(BGShadeVo pBgShade)
	{
		try
		{
			// getCellBGShade later rebuilds a BGShadeVo from this stored JSON rather than
			// returning pBgShade itself.
			if (jsonObjet.getJSONObject("module") != null)
				jsonObjet.getJSONObject("module").put("cellbgshade", pBgShade.toJson());
		} catch (JSONException e)
		{
			Log.e(TAG, "[setCellBGShade] failed to set module cellbgshade  : " + pBgShade.toJson(), e);
		}
	}
}
