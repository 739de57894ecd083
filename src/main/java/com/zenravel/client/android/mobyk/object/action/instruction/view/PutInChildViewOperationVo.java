/*
 * Parses a JSON view action into a child-view selector plus a map of named content paths. The
 * constructor resolves the operation name through ViewOperationTypeEnum, builds the selector
 * through ActionFactory, and wraps each argument in a ContentPathVo.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.view;

import com.zenravel.client.android.mobyk.object.action.instruction.selector.ISelector;
import com.zenravel.client.android.mobyk.object.path.ContentPathVo;
import com.zenravel.client.android.mobyk.services.action.ActionFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PutInChildViewOperationVo implements IViewOperation {

	private final ViewOperationTypeEnum operationType;
	private final String mStringOperationType;
	private final ISelector mChildSelector;
	private final Map<String, ContentPathVo> mArguments;

	public PutInChildViewOperationVo(JSONObject action) throws JSONException {
		// An unrecognised operation name resolves to NONE, whose string type is empty. A missing
		// "operation" key throws JSONException.
		operationType = ViewOperationTypeEnum.getOperationType(action
				.getString("operation"));
		mStringOperationType = operationType.getValue2();
		// Requires the nested values.childView object; a missing level throws JSONException.
		mChildSelector = ActionFactory.generateSelector(action.getJSONObject(
				"values").getJSONObject("childView"));
		// Each key of "arguments" becomes one map entry. Every value must itself be a JSON object,
		// or getJSONObject throws.
		JSONObject js = action.getJSONObject("arguments");
		@SuppressWarnings("unchecked")
		Iterator<String> ite = js.keys();
		mArguments = new HashMap<String, ContentPathVo>();
		while (ite.hasNext()) {
			String key = ite.next();
			mArguments.put(key, new ContentPathVo(js.getJSONObject(key)));
		}
	}

	public ISelector getChildSelector() {
		return mChildSelector;
	}

	public Map<String, ContentPathVo> getArguments() {
		return mArguments;
	}

	@Override
	public ViewOperationTypeEnum getOperationType() {
		// Returns PUT_PARAMS whatever the parsed name was, while getViewOperationType reports the
		// string of the parsed type.
		return ViewOperationTypeEnum.PUT_PARAMS;
	}

	@Override
	public String getViewOperationType() {
		return mStringOperationType;
	}

}
