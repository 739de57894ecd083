package com.zenravel.appconnector.mobyk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This object describes the argument, the value of the argument and the
 * argument type.
 */
public class MappingArg {

	private Argument value;
	private String name;

	/**
	 * Argument name
	 * @return the name of the argument
	 */
	public String getArgumentName() {
		return name;
	}

	/**
	 * Set the argument name 
	 * @param name the name of the argument
	 */
	public void setArgumentName(String name) {
		this.name = name;
	}
	/**
	 * accepts a JSONObject that describes a custom JSON object containing the
	 * argument object
	 */
	public MappingArg(JSONObject json) {
		try {
			if(json.has("argument")){
				this.name = json.getString("argument");
			}
			if(json.has("value")){
				setValue(new Argument(json.getJSONObject("value")));
			}
		} catch (JSONException e) {

		}
	}

	/**
	 * Return the value of the argument
	 * 
	 * @return Object representation of the Argument
	 */
	public Argument getValue() {
		return value;
	}

	public void setValue(Argument value) {
		this.value = value;
	}

	
}
