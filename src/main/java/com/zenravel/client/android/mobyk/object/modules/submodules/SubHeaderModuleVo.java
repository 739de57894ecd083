/*
 * Module value object for a sub-header that reads and writes a "position" string inside the nested
 * "module" object of its JSON, and falls back to "top" when none is stored.
 */
package com.zenravel.client.android.mobyk.object.modules.submodules;

import android.util.Log;

import com.zenravel.client.android.mobyk.enums.ModuleType;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;

import org.json.JSONException;
import org.json.JSONObject;

public class SubHeaderModuleVo extends ModuleVo {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "SubHeaderModuleVo";
    public SubHeaderModuleVo(JSONObject pJson) throws MobyKException {
        super(pJson);
    }

    @Override
    @Deprecated
	public ModuleType getType() {
		return ModuleType.SUBHEADER;
	}

    /**
     * Returns "top" both when the key is absent and when a JSON error is caught; for example, a
     * missing "module" object makes getJSONObject throw, and the error is logged.
     */
    public String getPosition(){
        try {
            if(jsonObjet.getJSONObject("module").has("position"))
                return jsonObjet.getJSONObject("module").getString("position");
        } catch (JSONException e) {
            Log.e(TAG, "[getPosition] failed to get module position", e);
        }
        return "top";
    }

    /**
     * Writes into the nested "module" object in place; if that object is missing, getJSONObject
     * throws, the catch logs it and nothing is stored.
     */
    public void setPosition(String position){
        try {
            if(jsonObjet.getJSONObject("module") != null){
                jsonObjet.getJSONObject("module").put("position", position);
            }
        } catch (JSONException e) {
            Log.e(TAG, "[setPosition] failed to set position : "+position, e);
        }
    }

	@Override
	public boolean containElement() {
		return true;
	}
}
