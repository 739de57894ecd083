/*
 * Parses an operation that changes font style for one element property in a given state.
 * "property" and "state" are required. Font color, face and size path strings are optional and
 * stay null when their keys are absent or JSON null.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.view;

import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;

import org.json.JSONException;
import org.json.JSONObject;

public class SetFontStyleOperationVo implements IViewOperation {

	private final ViewOperationTypeEnum operationType;
	private final String mStringOperationType;
	protected ElementContentTypeEnum property;
	protected String state;
	protected String fontColorPath;
	protected String fontSizePath;
	protected String fontNamePath;

	public SetFontStyleOperationVo(JSONObject action) throws JSONException {
		operationType = ViewOperationTypeEnum.getOperationType(action
				.getString("operation"));
		mStringOperationType = operationType.getValue2();
		property = ElementContentTypeEnum.getValueType(action
				.getString("property"));
		// Unlike the background operations, "state" is mandatory here and has no null guard.
		state = action.getString("state");
		if (!action.isNull("fontColor"))
			fontColorPath = action.getString("fontColor");
		// The JSON key is "fontFace", but it is stored as the font name path.
		if (!action.isNull("fontFace"))
			fontNamePath = action.getString("fontFace");
		if (!action.isNull("fontSize"))
			fontSizePath = action.getString("fontSize");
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

	public String getFontColorPath() {
		return fontColorPath;
	}

	/**
	 * Holds the value of the "fontFace" key.
	 */
	public String getFontNamePath() {
		return fontNamePath;
	}

	public String getFontSizePath() {
		return fontSizePath;
	}

	public String getState() {
		return state;
	}

}
