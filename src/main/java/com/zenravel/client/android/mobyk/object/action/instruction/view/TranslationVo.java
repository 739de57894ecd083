/*
 * Parses one axis of a rectangle change: an offset math expression built by ActionFactory, and a
 * translate mode.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.view;

import com.zenravel.client.android.mobyk.object.action.instruction.math.IMathOperation;
import com.zenravel.client.android.mobyk.services.action.ActionFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslationVo {

	public enum TranslateType {
		ABSOLUTE, RELATIVE
	}

	private IMathOperation offset;
	private TranslateType type;

	public TranslationVo(JSONObject action) throws JSONException {
		// "offset" must be a JSON object; a missing key throws JSONException.
		offset = ActionFactory.generateMathOperation(action
				.getJSONObject("offset"));
		// The comparison is exact and case-sensitive. "ABSOLUTE" gives ABSOLUTE, and any other
		// string, such as "absolute", gives RELATIVE. A missing "translate" key throws.
		if (action.getString("translate").equals("ABSOLUTE"))
			type = TranslateType.ABSOLUTE;
		else
			type = TranslateType.RELATIVE;
	}

	public IMathOperation getOffset() {
		return offset;
	}

	public TranslateType getType() {
		return type;
	}

}
