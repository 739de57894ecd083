/*
 * Holds the argument list sent to a connector. It is built either from a ready list or from a JSON
 * array whose elements each wrap a MappingArg under the "mappingArg" key. lang and argumentType
 * are set separately through setters.
 */
package com.zenravel.appconnector.mobyk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This object contains the connector parameters to be sent to the connector,
 * as a list of {@link MappingArg}, along with a language and an argument type.
 */
public class ConnectorParams {
	
	private static final String TAG = "ConnectorParams";
	private List<MappingArg> args = new ArrayList<MappingArg>();
	private String lang;
	private String argumentType;
	
	/**
	 * Keeps the caller's list reference and replaces the initialised empty list, so later changes
	 * the caller makes to that list show up here.
	 */
	public ConnectorParams(List<MappingArg> mappingArgs){
		this.args = mappingArgs;
	}
	
	/**
	 * An element that is not an object or lacks "mappingArg" is logged along with the whole array
	 * and then skipped. The resulting list can therefore be shorter than the array.
	 */
	public ConnectorParams(JSONArray ja){
        for(int i = 0; i < ja.length(); i++){
            JSONObject jo;
            try {
                jo = ja.getJSONObject(i);
                MappingArg mar = new MappingArg(jo.getJSONObject("mappingArg"));
                args.add(mar);
            }
            catch (JSONException je) {
                Log.e(TAG, "[ConnectorParams] failed to build MappingArg, json: " +  ja.toString());
            }
        }
	}

	public String getLang() {
		return lang;
	}
	
	public void setLang(String lang) {
		this.lang = lang;
	}

	public List<MappingArg> getArgs() {
		return args;
	}

	public void setArgs(List<MappingArg> args) {
		this.args = args;
	}
	
	public String getArgumentType() {
		return argumentType;
	}
	
	public void setArgumentType(String arrArgument) {
		this.argumentType = arrArgument;
	}
}
