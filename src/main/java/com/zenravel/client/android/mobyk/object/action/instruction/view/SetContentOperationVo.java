/*
 * Parses an operation that sets one content property of an element. It takes the property kind
 * from "property" and the value source from the "content" object, which is wrapped in a
 * ContentPathVo.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.view;

import com.zenravel.client.android.mobyk.object.path.ContentPathVo;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;

import org.json.JSONException;
import org.json.JSONObject;

public class SetContentOperationVo implements IViewOperation {

	private final ViewOperationTypeEnum operationType;
	private final String mStringOperationType;
	protected ElementContentTypeEnum property;
	protected ContentPathVo valuePath;

	public SetContentOperationVo(JSONObject action) throws JSONException {
		operationType = ViewOperationTypeEnum.getOperationType(action
				.getString("operation"));
		mStringOperationType = operationType.getValue2();
		// The "property" string goes through ElementContentTypeEnum.getValueType; a missing key
		// throws JSONException.
		property = ElementContentTypeEnum.getValueType(action
				.getString("property"));
		// "content" must be a JSON object, not a plain string path, or getJSONObject throws.
		valuePath = new ContentPathVo(action.getJSONObject("content"));
	}

	@Override
	public ViewOperationTypeEnum getOperationType() {
		return operationType;
	}

	@Override
	public String getViewOperationType() {
		return mStringOperationType;
	}

	public ElementContentTypeEnum getProperty() {
		return property;
	}

	public ContentPathVo getValuePath() {
		return valuePath;
	}

}
