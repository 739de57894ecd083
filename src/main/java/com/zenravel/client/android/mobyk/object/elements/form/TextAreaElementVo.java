/*
 * Multi-line text input that inherits all input-field parsing and differs only by its element type
 * and by always reporting its icon as disabled.
 */
package com.zenravel.client.android.mobyk.object.elements.form;

import com.zenravel.client.android.mobyk.enums.ElementType;
import com.zenravel.client.android.mobyk.exception.MobyKException;

import org.json.JSONObject;

public class TextAreaElementVo extends InputFieldElementVo {

	public TextAreaElementVo(JSONObject definitionJSON) throws MobyKException {
		super(definitionJSON);
	}
	
	@Override
	public ElementType getType(){
		return ElementType.TEXT_AREA;
	}
	
	@Override
	public boolean iconIsEnabled(){
		return false;
	}



}
