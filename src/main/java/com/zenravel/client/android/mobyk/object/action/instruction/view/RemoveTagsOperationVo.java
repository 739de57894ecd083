/*
 * Parses a view operation that carries a list of tag strings, read from the JSON "values" array in
 * array order.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.view;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveTagsOperationVo implements IViewOperation {

	private ViewOperationTypeEnum operationType;
	private final String mStringOperationType;
	private final List<String> values = new ArrayList<String>();

	public RemoveTagsOperationVo(JSONObject operation) throws JSONException {
		operationType = ViewOperationTypeEnum.getOperationType(operation
				.getString("operation"));
		mStringOperationType = operationType.getValue2();
		// An absent or JSON-null "values" leaves the list empty rather than null, so callers can
		// iterate without a null check.
		if (!operation.isNull("values")) {
			for (int i = 0; i < operation.getJSONArray("values").length(); i++) {
				values.add(operation.getJSONArray("values").getString(i));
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
	 * Returns the internal list itself, so changes made by a caller show up in this object.
	 */
	public List<String> getValues() {
		return values;
	}

}
