/*
 * Holds a view operation that carries no data beyond its type, which is read from the "operation"
 * key of the JSON action.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.view;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshDisplayOperationVo implements IViewOperation {

	private ViewOperationTypeEnum operationType;
	private String mStringOperationType;

	public RefreshDisplayOperationVo(JSONObject action) throws JSONException {
		// An unrecognised name yields NONE, and with it an empty string type.
		this.operationType = ViewOperationTypeEnum.getOperationType(action
				.getString("operation"));
		mStringOperationType = operationType.getValue2();
	}

	@Override
	public ViewOperationTypeEnum getOperationType() {
		return operationType;
	}

	@Override
	public String getViewOperationType() {
		return mStringOperationType;
	}

}
