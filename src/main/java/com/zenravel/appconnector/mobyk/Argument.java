/*
 * Wraps one argument parsed from JSON. It holds a raw value, integer type and valueType codes, and
 * a translated form that is set separately and that getTranslated prefers.
 */
package com.zenravel.appconnector.mobyk;

import com.zenravel.appconnector.mobyk.enumeration.ContentSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Moby-K Argument object
 */
public class Argument {

	private Object value;
	private int type;
	private int valueType;
	private Object translated;
	
    /**
     * Missing keys leave the defaults: a null value, and 0 for type and valueType. If a key holds
     * something that is not an int, the exception is swallowed and any field after it stays unset.
     */
    public Argument(JSONObject json) {
        try {
    		if(json.has("value")){
    			this.value = json.get("value");
    		}
    		if(json.has("type")){
    			this.type = json.getInt("type");
    		}
    		if(json.has("valueType")){
    			this.valueType = json.getInt("valueType");
    		}
        }
        catch (JSONException e) {
             
        }
        
    }
    
    public Object getValue() {
        return value;
    }
	
	public void setTranslateValue(Object translated){
		this.translated = translated;
	}
	
	public void setValue(Object value) {
		this.value = value;
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public int getValueType() {
		return valueType;
	}
	
	public void setValueType(int valueType) {
		this.valueType = valueType;
	}
	
	public Object getTranslated() {
		// Type 0 (STATIC) falls back to the raw value when no translation is set. Every other type
		// yields an empty string instead.
		if (type == ContentSource.STATIC.getValue() && translated == null) {
			return value;
		}
		return translated == null ? "" : translated;
	}
	
	public void setTranslated(String translated) {
		this.translated = translated;
	}
	
}
