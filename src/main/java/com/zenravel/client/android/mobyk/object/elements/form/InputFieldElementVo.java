/*
 * Base form input element. The constructor parses up to three optional content paths (prompt,
 * validator message, required message) from the typeName section. Validator, input type and text
 * alignment live in elementJSON and are read or written on every call. Getters fall back to null,
 * InputType.DEFAULT or Gravity.START when a key is absent or unreadable, and setters only log a
 * JSONException. The search box and text area reuse this parsing through super.
 */
package com.zenravel.client.android.mobyk.object.elements.form;

import android.util.Log;
import android.view.Gravity;

import com.zenravel.client.android.mobyk.enums.ElementType;
import com.zenravel.client.android.mobyk.enums.InputType;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.path.ContentPathVo;

import org.json.JSONException;
import org.json.JSONObject;

public class InputFieldElementVo extends ElementVo{
	/** ----------------------- Champs de la classe InputFieldVo --------------------------------- */
	private static final String TAG = "InputFieldElementVo";
	
	protected ContentPathVo promptPath = null;
	
	protected ContentPathVo validatorMessagePath = null;
	
	protected ContentPathVo requiredMessagePath = null;
	
	/** ----------------------- Méthodes de la classe InputFieldVo --------------------------------- */
	
	public InputFieldElementVo(JSONObject definitionJSON) throws MobyKException {
		super(definitionJSON);
		try {
		
			// Each path is built only when its key exists. A present key whose value is not an
			// object throws, and the catch below rethrows it as MobyKException.
			if(definitionJSON.getJSONObject(typeName).has("promptPath")){
				promptPath = new ContentPathVo(definitionJSON.getJSONObject(typeName).getJSONObject("promptPath"));
			}
			
			if(definitionJSON.getJSONObject(typeName).has("validatorMessagePath")){
				validatorMessagePath = new ContentPathVo(definitionJSON.getJSONObject(typeName).getJSONObject("validatorMessagePath"));
			}
			
			if(definitionJSON.getJSONObject(typeName).has("requiredMessagePath")){
				requiredMessagePath = new ContentPathVo(definitionJSON.getJSONObject(typeName).getJSONObject("requiredMessagePath"));
			}
			
		} catch (JSONException e) {
			throw new MobyKException(e.getMessage(), e);
		}
	}
	
	@Override
	public ElementType getType(){
		return ElementType.INPUTFIELD;
	}
	
	public String getValidator(){
		try {
			if (elementJSON.getJSONObject(typeName).has("validator")){
				return elementJSON.getJSONObject(typeName).getString("validator");
			}
		} catch (JSONException e) {
			Log.e(TAG, "[getValidator] failed to get validator", e);
		}
		// null means no validator is set, so callers must check the result before using it.
		return null;
	}
	
	public void setValidator(String validator) {
		try {
			// The value goes into the typeName section, so a later getValidator returns it.
			// Putting a null validator removes the key, and the getter then returns null.
			if(elementJSON.getJSONObject(typeName) != null){
				elementJSON.getJSONObject(typeName).put("validator", validator);				
			}
			
		} catch (JSONException e) {
			Log.e(TAG, "[setValidator] failed to set validator : " + validator, e);
		}
	}
	
	public InputType getInputType(){
		try {
			if (elementJSON.getJSONObject(typeName).has("inputType")){
				// InputType.getType turns the stored integer into the enum. setInputType writes
				// back inputType.getValue(), so the two mappings must stay inverse.
				return InputType.getType(elementJSON.getJSONObject(typeName).getInt("inputType"));
			}
		} catch (JSONException e) {
			Log.e(TAG, "[getInputType] failed to get inputType", e);
		}
		return InputType.DEFAULT;
	}
	
	public void setInputType(InputType inputType) {
		try {
			if(elementJSON.getJSONObject(typeName) != null){
				elementJSON.getJSONObject(typeName).put("inputType", inputType.getValue());				
			}

		} catch (JSONException e) {
			Log.e(TAG, "[setInputType] failed to set inputType : " + inputType.name(), e);
		}
	}
	
	public ContentPathVo getPromptPath(){
		return promptPath;
	}
	
	public ContentPathVo getValidatorMessagePath(){
		return validatorMessagePath;
	}
	
	public ContentPathVo getRequiredMessagePath(){
		return requiredMessagePath;
	}
	public int getHAlign(){
		try {
			if (elementJSON.getJSONObject(typeName).has("textAlign")){
				// Same mapping as the label element: 0 is CENTER, 1 is START, 2 is END, and
				// anything else is START.
				int tlignVal = elementJSON.getJSONObject(typeName).getInt("textAlign");
				if (tlignVal == 0) return Gravity.CENTER;
				else if (tlignVal == 1) return Gravity.START;
				else if (tlignVal == 2) return Gravity.END;
			}
		} catch (JSONException e) {
			Log.e(TAG, "[getHAlign] failed to get textAlign", e);
		}
		
		return Gravity.START;
	}
}
