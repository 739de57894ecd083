/*
 * Describes a label element whose only extra setting, horizontal text alignment, is read from the
 * typeName section of elementJSON on each call.
 */
package com.zenravel.client.android.mobyk.object.elements;

import android.util.Log;
import android.view.Gravity;

import com.zenravel.client.android.mobyk.enums.ElementType;
import com.zenravel.client.android.mobyk.exception.MobyKException;

import org.json.JSONException;
import org.json.JSONObject;

public class LabelElementVo extends ElementVo {
	
	private static final String TAG = "LabelElementVo";
	
	public LabelElementVo(JSONObject definitionJSON) throws MobyKException{
		super(definitionJSON);
	}
	@Override
	public ElementType getType(){
		return ElementType.LABEL;
	}
	
	public int getHAlign(){
		try {
			if (elementJSON.getJSONObject(typeName).has("textAlign")){
				// Maps 0 to CENTER, 1 to START and 2 to END. Any other number, for example 3,
				// falls through to the START default below, as does a missing key or a read error.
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
