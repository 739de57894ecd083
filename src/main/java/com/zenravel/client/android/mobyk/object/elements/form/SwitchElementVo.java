/*
 * Switch form element. At construction it parses optional content paths for the on label, the off
 * label and the required message. Label styling (color, size, font) is read from the typeName
 * section of elementJSON on each call. Getters return a default when the key is absent or
 * unreadable, and setters write back into the same section and only log failures.
 */
package com.zenravel.client.android.mobyk.object.elements.form;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;

import com.zenravel.client.android.mobyk.enums.ElementType;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.path.ContentPathVo;
import com.zenravel.client.android.mobyk.utils.ColorUtils;
import com.zenravel.client.android.mobyk.utils.FontUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchElementVo extends ElementVo {
	/** ----------------------- Champs de la classe SwitchVo --------------------------------- */

	private static final String TAG = "SwitchElementVo";
	protected ContentPathVo switchLabelOnPath = null;

	protected ContentPathVo switchLabelOffPath = null;
	
	protected ContentPathVo requiredMessagePath = null;
	
	/** ----------------------- Méthodes de la classe SwitchVo --------------------------------- */
	
	public SwitchElementVo(JSONObject definitionJSON) throws MobyKException{
		super(definitionJSON);
		try {

			// The three paths are optional and independent. A key present with a non-object value
			// throws, and it is rethrown below as MobyKException.
			if(definitionJSON.getJSONObject(typeName).has("switchLabelOnPath")){
				switchLabelOnPath = new ContentPathVo(definitionJSON.getJSONObject(typeName).getJSONObject("switchLabelOnPath"));
			}

			if(definitionJSON.getJSONObject(typeName).has("switchLabelOffPath")){
				switchLabelOffPath = new ContentPathVo(definitionJSON.getJSONObject(typeName).getJSONObject("switchLabelOffPath"));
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
		return ElementType.SWITCH;
	}
	
	public int getLabelTextColor(){
		try {
			if (elementJSON.getJSONObject(typeName).has("textColorLabel")){
				// Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB", so "#FF0000"
				// gives opaque red. A string it cannot parse raises IllegalArgumentException,
				// which this JSONException handler does not catch.
				return Color.parseColor(elementJSON.getJSONObject(typeName).getString("textColorLabel"));
			}
		} catch (JSONException e) {
			Log.e(TAG, "[getLabelTextColor] failed to get textColorLabel", e);
		}
		// Transparent, whose int value is 0, is returned when the key is missing or the read
		// fails.
		return Color.TRANSPARENT;
	}
	
	public void setLabelTextColor(int color){
		try {
			if(elementJSON.getJSONObject(typeName) != null){
				// Stored as the text that ColorUtils.getHexColor produces, because
				// getLabelTextColor reads this key as a string through Color.parseColor rather
				// than as an int.
				elementJSON.getJSONObject(typeName).put("textColorLabel", ColorUtils.getHexColor(color));				
			}
			
		} catch (JSONException e) {
			Log.e(TAG, "[setLabelTextColor] failed to set textColorLabel : " + color, e);
		}
	}
	
	public int getLabelTextSize(){
		try {
			if (elementJSON.getJSONObject(typeName).has("fontSizeLabel")){
				return elementJSON.getJSONObject(typeName).getInt("fontSizeLabel");
			}
		} catch (JSONException e) {
			Log.e(TAG, "[getLabelTextSize] failed to get fontSizeLabel", e);
		}
		// Default size when fontSizeLabel is absent or not an integer.
		return 14;
	}
	
	public void setLabelTextSize(int size){
		try {
			if(elementJSON.getJSONObject(typeName) != null){
				elementJSON.getJSONObject(typeName).put("fontSizeLabel", size);				
			}
			
		} catch (JSONException e) {
			Log.e(TAG, "[setLabelTextSize] failed to set fontSizeLabel : " + size, e);
		}
	}
	
	public Typeface getLabelFont(Context pContext){
		// Left unchanged when fontFaceLabel is absent or unreadable, so FontUtils.getFont is
		// always called with some string and picks the resulting typeface itself.
		String fontFace = "" ;
		try {
			if (elementJSON.getJSONObject(typeName).has("fontFaceLabel")){
				fontFace = elementJSON.getJSONObject(typeName).getString("fontFaceLabel");
			}	
		} catch (JSONException e) {
			Log.e(TAG, "[getLabelFont] failed to get fontFaceLabel", e);
		}

		return FontUtils.getFont(pContext, fontFace);
	}
	
	public ContentPathVo getSwitchLabelOffPath(){
		return switchLabelOffPath;
	}
	
	public ContentPathVo getSwitchLabelOnPath(){
		return switchLabelOnPath;
	}

	public ContentPathVo getRequiredMessagePath(){
		return requiredMessagePath;
	}
	

}
