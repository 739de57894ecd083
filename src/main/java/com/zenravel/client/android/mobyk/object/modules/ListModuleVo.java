/*
 * Exposes the cell layout settings of a list module as typed getters and setters over the nested
 * "module" object of the JSON inherited from BodyModuleVo. Reads and writes go straight to that
 * shared JSON rather than to copied fields. Getters fall back to a default of 0, 1 or null when a
 * key is absent or a JSONException is raised, and setters log the error instead of throwing it.
 * The one value held outside the JSON is an optional custom cell height that, once set, takes
 * precedence over the JSON cell height.
 */
package com.zenravel.client.android.mobyk.object.modules;

import android.graphics.Color;
import android.util.Log;

import com.zenravel.client.android.mobyk.enums.ModuleType;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.BGShadeVo;

import org.json.JSONException;
import org.json.JSONObject;

public class ListModuleVo extends BodyModuleVo
{
	private static final String		TAG					= ListModuleVo.class.getSimpleName();

    /************************************************************************
     * V A R I A B L E S
     ************************************************************************/
    private static final long serialVersionUID = 1L;

    /**
     * While non-null this overrides the JSON "cellheight" in getCellHeight; null means the height
     * is read from the JSON.
     */
    private Integer					mCustomCellHeight	= null;

    /************************************************************************
     * C O N S T R U C T O R
     ************************************************************************/

    public ListModuleVo(JSONObject jsonObject) throws MobyKException
    {
    	super(jsonObject);
	}

	/************************************************************************
     * P U B L I C - M E T H O D S
     ************************************************************************/

	@Override
	public boolean containElement() {
		return true;
	}

	@Deprecated
    @Override
	public ModuleType getType()
	{

		// Picks CHILD_LIST over LIST from the inherited mIsChildModule flag, so the same class
		// reports one of two module types.
		if (mIsChildModule)
			return ModuleType.CHILD_LIST;
		else
			return ModuleType.LIST;
	}
	
	public void setCustomCellHeight(Integer pCustomCellHeight){
		mCustomCellHeight = pCustomCellHeight;
	}

	public int getCellHeight()
	{
		// A custom height wins even when the JSON holds one; setting it back to null through
		// setCustomCellHeight makes the JSON value apply again, or 0 when the JSON has none.
		if (mCustomCellHeight != null)
			return mCustomCellHeight;
		try
		{
			// A missing "module" object makes getJSONObject throw JSONException, which lands in
			// the catch and yields 0, just like a missing key.
			if (jsonObjet.getJSONObject("module").has("cellheight"))
				return jsonObjet.getJSONObject("module").getInt("cellheight");
		} catch (JSONException e)
		{
			Log.e(TAG, "[getCellHeight] failed to get cellheight", e);
		}
		return 0;
	}

	public int getCellWidth()
	{
		try
		{
			if (jsonObjet.getJSONObject("module").has("cellwidth"))
				return jsonObjet.getJSONObject("module").getInt("cellwidth");
		} catch (JSONException e)
		{
			Log.e(TAG, "[getCellHeight] failed to get cellheight", e);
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

	public int getColumns()
	{
		try
		{
			if (jsonObjet.getJSONObject("module").has("columns"))
				return jsonObjet.getJSONObject("module").getInt("columns");
		} catch (JSONException e)
		{
			Log.e(TAG, "[getColumns] failed to get module columns", e);
		}
		// With no "columns" key the list defaults to a single column rather than 0.
		return 1;
	}

	public void setColumns(int pColumns)
	{
		try
		{
			if (jsonObjet.getJSONObject("module") != null)
				jsonObjet.getJSONObject("module").put("columns", pColumns);
		} catch (JSONException e)
		{
			Log.e(TAG, "[setColumns] failed to set module columns  : " + pColumns, e);
		}
	}

	public String getCellSkinId()
	{
		try
		{
			if (jsonObjet.getJSONObject("module").has("cellbgskin"))
				return jsonObjet.getJSONObject("module").getString("cellbgskin");
		} catch (JSONException e)
		{
			Log.e(TAG, "[getCellSkinId] failed to get module cellbgskin", e);
		}
		return null;
	}

	public void setCellSkinId(String pCellSkinId)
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
            // There is no has() check here, so an absent "cellbgtype" raises JSONException, logs
            // an error on every call and returns null.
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

    public int getCellBackgroundColor() {
        try
        {
            // Only JSONException is caught; a string that Color.parseColor cannot read throws
            // IllegalArgumentException to the caller.
            if (jsonObjet.getJSONObject("module").has("cellbgcolor"))
                return Color.parseColor(jsonObjet.getJSONObject("module").getString("cellbgcolor"));
        } catch (JSONException e)
        {
            Log.e(TAG, "[getCellBackgroundColor] failed to get module cellbgcolor", e);
        }
        return 0;
    }

	public void setCellBackgroundColor(int pCellBackgroundColor)
	{
		try
		{
			// Writes the color as "#" plus eight uppercase hex digits in ARGB order, so 0xFF3366CC
			// becomes "#FF3366CC", which getCellBackgroundColor parses back to the same int. A
			// negative int prints as its unsigned hex form.
			if (jsonObjet.getJSONObject("module") != null)
				jsonObjet.getJSONObject("module").put("cellbgcolor", String.format("#%08X", pCellBackgroundColor));
		} catch (JSONException e)
		{
			Log.e(TAG, "[setCellBackgroundColor] failed to set module cellbgcolor  : " + pCellBackgroundColor, e);
		}
	}

	public BGShadeVo getCellBGShade()
	{
		try
		{
			// isNull is true both for an absent key and for an explicit JSON null, so either case
			// gives null. A value that is not a JSON object throws, and after logging it also
			// gives null.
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

	public void setCellBGShade(BGShadeVo pBGShadeVo)
	{
		try
		{
			// The shade is stored as the JSON returned by toJson, and getCellBGShade builds a new
			// BGShadeVo from it on every call.
			if (jsonObjet.getJSONObject("module") != null)
				jsonObjet.getJSONObject("module").put("cellbgshade", pBGShadeVo.toJson());
		} catch (JSONException e)
		{
			Log.e(TAG, "[setCellBGShade] failed to set module cellbgshade  : " + pBGShadeVo.toJson(), e);
		}
	}
}
