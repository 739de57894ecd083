/*
 * Parses a visibility operation with an optional ConditionVo and a visibility path string.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.view;

import com.zenravel.plugin.condition.model.ConditionVo;

import org.json.JSONException;
import org.json.JSONObject;

public class SetVisibilityOperationVo implements IViewOperation {

	private ViewOperationTypeEnum mOperationType;
	private final String mStringOperationType;
	private String mVisibilityPath;
	private ConditionVo mCondition;

	public SetVisibilityOperationVo(JSONObject jObj) throws JSONException {

		mOperationType = ViewOperationTypeEnum.getOperationType(jObj
				.getString("operation"));
		mStringOperationType = mOperationType.getValue2();
		// The condition stays null when the key is absent or JSON null.
		if (!jObj.isNull("condition")) {
			mCondition = new ConditionVo(jObj.getJSONObject("condition"));
		}
		if (!jObj.isNull("visibility")) {
			mVisibilityPath = jObj.getString("visibility");
		} else {
			// With no "visibility" key, the path falls back to the fixed string
			// static/bool["false"]. The path is therefore never null after construction.
			mVisibilityPath = "static/bool[\"false\"]";
		}
	}

	@Override
	public ViewOperationTypeEnum getOperationType() {
		return mOperationType;
	}

	@Override
	public String getViewOperationType() {
		return mStringOperationType;
	}

	public String getVisibilityPath() {
		return mVisibilityPath;
	}

	public ConditionVo getCondition() {
		return mCondition;
	}

}
