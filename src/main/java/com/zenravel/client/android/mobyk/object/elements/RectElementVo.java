/*
 * Rectangle element that adds nothing to ElementVo beyond reporting ElementType.RECT, as its
 * constructor only defers to super.
 */
package com.zenravel.client.android.mobyk.object.elements;

import com.zenravel.client.android.mobyk.enums.ElementType;
import com.zenravel.client.android.mobyk.exception.MobyKException;

import org.json.JSONObject;

/**
 *
 * Element permettant d'afficher un rectangle à l'écran
 * 
 */
public class RectElementVo extends ElementVo {
	
	public RectElementVo(JSONObject definitionJSON) throws MobyKException{
		super(definitionJSON);
	}
	@Override
	public ElementType getType(){
		return ElementType.RECT;
	}
}
