/*
 * Parses an operation that resets an element, carrying the names of the properties to reset from
 * the JSON "properties" array.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.view;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SetResetElementOperationVo implements IViewOperation {

	private final ViewOperationTypeEnum operationType;
	private final String mStringOperationType;
	private final List<String> properties = new ArrayList<String>();

	public SetResetElementOperationVo(JSONObject action) throws JSONException {
		operationType = ViewOperationTypeEnum.getOperationType(action
				.getString("operation"));
		mStringOperationType = operationType.getValue2();
		// An absent or JSON-null "properties" leaves the list empty. Otherwise the strings are
		// added in array order, and duplicates are kept.
		if (!action.isNull("properties")) {
			for (int i = 0; i < action.getJSONArray("properties").length(); i++) {
				properties.add(action.getJSONArray("properties").getString(i));
			}
		}

	}

	@Override
	public ViewOperationTypeEnum getOperationType() {
		return operationType;
	}

	@Override
	public String getViewOperationType() {
		return mStringOperationType;
	}

	/**
	 * Returns the internal list itself, not a copy.
	 */
	public List<String> getProperties() {
		return properties;
	}

}
