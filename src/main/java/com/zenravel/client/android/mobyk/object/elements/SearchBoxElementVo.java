/*
 * Search box input field that adds an optional autocomplete setup. It is parsed from the "element"
 * object of elementJSON on first request and kept afterwards.
 */
package com.zenravel.client.android.mobyk.object.elements;

import android.util.Log;

import com.zenravel.client.android.mobyk.enums.ElementType;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.AutoCompleteVo;
import com.zenravel.client.android.mobyk.object.elements.form.InputFieldElementVo;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchBoxElementVo extends InputFieldElementVo {
	
	private static final String TAG = "SearchBoxElementVo";
		
	AutoCompleteVo autoComplete;
	
	public SearchBoxElementVo(JSONObject definitionJSON) throws MobyKException{
		super(definitionJSON);
	}
	
	@Override
	public ElementType getType(){
		return ElementType.SEARCHBOX;
	}
	
	public AutoCompleteVo getAutoComplete(){
		// Only a successful parse is kept. While the key is absent or null, the lookup is repeated
		// on each call and null is returned.
		if (autoComplete == null) {
			try {
				if(!elementJSON.getJSONObject("element").isNull("autocomplete")){
					JSONObject addressVoJSONObject = elementJSON.getJSONObject("element").getJSONObject("autocomplete");
					autoComplete = new AutoCompleteVo(addressVoJSONObject);
				}
			} catch (JSONException e) {
				Log.e(TAG, "[getAutoComplete] failed to get autocomplete", e);
			}			
		}
		
		return autoComplete;		
	}
	
	public boolean getAutoCompleteIsEnabled(){
		// The second getAutoComplete call reuses the stored object instead of parsing again.
		// Returns false when no autocomplete is defined.
		return getAutoComplete()!= null && getAutoComplete().isEnabled();
	}

}
