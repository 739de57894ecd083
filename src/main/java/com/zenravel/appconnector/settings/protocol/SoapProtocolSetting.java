/*
 * Wraps a SOAP protocol JSON as given, storing the whole object without extracting any fields.
 */
package com.zenravel.appconnector.settings.protocol;

import com.zenravel.connector.model.protocol.ISoapProtocolSetting;

import org.json.JSONObject;

public class SoapProtocolSetting extends ISoapProtocolSetting {

	private JSONObject json;
	
	public SoapProtocolSetting(JSONObject json) {
		this.json = json;
	}

	/**
	 * @return the json
	 */
	public JSONObject getJson() {
		return json;
	}
	

}
