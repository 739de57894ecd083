/*
 * Splits a connector JSON into its common, protocol and action parts. It picks a REST or SOAP
 * protocol setting, and a search or collect action setting, by which key each part contains.
 * Parsing stops at the first missing object, and every part after it stays null.
 */
package com.zenravel.appconnector.settings;

import android.util.Log;

import com.zenravel.appconnector.settings.action.CollectActionSetting;
import com.zenravel.appconnector.settings.action.SearchActionSetting;
import com.zenravel.appconnector.settings.protocol.RestProtocolSetting;
import com.zenravel.appconnector.settings.protocol.SoapProtocolSetting;
import com.zenravel.connector.model.settings.IActionSetting;
import com.zenravel.connector.model.settings.ICommonSetting;
import com.zenravel.connector.model.settings.IConnectorSetting;
import com.zenravel.connector.model.settings.IProtocolSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectorSetting implements IConnectorSetting {

	private static final String TAG = "ConnectorSetting";
	private ICommonSetting common;
	private IProtocolSetting protocol;
	private IActionSetting action;

	/**
	 * Leaves all three parts null.
	 */
	public ConnectorSetting() {  }

	public ConnectorSetting(JSONObject object){
		JSONObject json=object;
		try {
			//commun settings
			if (json.has("connector")) json = json.getJSONObject("connector");
			common = new CommonSetting(json.getJSONObject("common"));
			//protocol settings
			if (json.getJSONObject("protocol").has("rest")){
				protocol = new RestProtocolSetting (json.getJSONObject("protocol"));
			}else{
				protocol = new SoapProtocolSetting (json.getJSONObject("protocol"));
			}
			//action settings
			if (json.getJSONObject("action").has("search")){
				action = new SearchActionSetting(json.getJSONObject("action"));
			}else{
				action = new CollectActionSetting(json.getJSONObject("action"));
			}
		} catch (JSONException e) {
			Log.e(TAG, "[ConnectorSetting()] Failed to build ConnectorSetting", e);
		}
	}	


	@Override
	public ICommonSetting getCommon() {
		return common;
	}

	@Override
	public IProtocolSetting getProtocol() {
		return protocol;
	}

	@Override
	public IActionSetting getAction() {
		return action;
	}

	@Override
	public String toString() {
		return "ConnectorSetting [common=" + common + ", protocol="
				+ protocol + ", action=" + action + "]";
	}
	
	

}
