/*
 * Holds the settings of an image element built from JSON. The constructor reads the typeName
 * section once: it picks a scale type and an optional required-message content path, and it reuses
 * the label path as the value path when none is given. Getters and setters then work on these
 * fields without going back to the JSON.
 */
package com.zenravel.client.android.mobyk.object.elements;

import android.widget.ImageView;

import com.zenravel.client.android.mobyk.enums.ElementType;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.path.ContentPathVo;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageElementVo extends ElementVo {

	
	/**
	 * Stays CENTER_CROP unless scaleType names one of the three handled values.
	 */
	ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;
	protected ContentPathVo requiredMessagePath = null;
	
	public ImageElementVo(JSONObject definitionJSON) throws MobyKException{
		super(definitionJSON);
		try {
			
			// When only a label path is defined, the value path reads from that same label path.
			if(valuePath == null && labelPath != null){
				valuePath = labelPath;
			}
			
			if(definitionJSON.getJSONObject(typeName).has("scaleType")){
				// Any other string, for example "FIT_CENTER", matches no case and keeps the
				// CENTER_CROP default.
				switch (definitionJSON.getJSONObject(typeName).getString("scaleType")) {
					case "CENTER_CROP" : mScaleType = ImageView.ScaleType.CENTER_CROP; break;
					case "FIT_XY" : mScaleType = ImageView.ScaleType.FIT_XY; break;
					case "CENTER_INSIDE" : mScaleType = ImageView.ScaleType.CENTER_INSIDE; break;
				}
			}
			
			if(definitionJSON.getJSONObject(typeName).has("requiredMessagePath")){
				requiredMessagePath = new ContentPathVo(definitionJSON.getJSONObject(typeName).getJSONObject("requiredMessagePath"));
			}
			
		} catch (JSONException e) {
			// A missing typeName section, or a requiredMessagePath that is not an object, ends up
			// here as MobyKException.
			throw new MobyKException(e.getMessage(), e);
		}
	}
	
	public ImageView.ScaleType getScaleType() {
		return mScaleType;
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		this.mScaleType = scaleType;
	}
	
	public void setRequiredMessagePath(ContentPathVo pRequiredMessagePath) {
		requiredMessagePath = pRequiredMessagePath;
	}
	
	@Override
	public ElementType getType(){
		return ElementType.IMAGE;
	}

	public ContentPathVo getRequiredMessagePath() {
		return requiredMessagePath;
	}
	
}
