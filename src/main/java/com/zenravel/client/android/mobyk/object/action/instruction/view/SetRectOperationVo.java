/*
 * Parses a rectangle change. Each of horizontal position, vertical position, width and height is
 * an optional TranslationVo holding an offset expression and an absolute or relative mode.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.view;

import org.json.JSONException;
import org.json.JSONObject;

public class SetRectOperationVo implements IViewOperation {

	private ViewOperationTypeEnum operationType;
	private final String mStringOperationType;
	private TranslationVo horizontal;
	private TranslationVo vertical;
	private TranslationVo width;
	private TranslationVo height;

	public SetRectOperationVo(JSONObject action) throws JSONException {

		operationType = ViewOperationTypeEnum.getOperationType(action
				.getString("operation"));
		mStringOperationType = operationType.getValue2();
		// Each dimension is independent. An absent or JSON-null key leaves that field null, so
		// callers must null-check every getter. For example, {"width":{...}} sets only width.
		if (!action.isNull("horizontal"))
			horizontal = new TranslationVo(action.getJSONObject("horizontal"));
		if (!action.isNull("vertical"))
			vertical = new TranslationVo(action.getJSONObject("vertical"));
		if (!action.isNull("width"))
			width = new TranslationVo(action.getJSONObject("width"));
		if (!action.isNull("height"))
			height = new TranslationVo(action.getJSONObject("height"));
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
	 * Null when the action had no "height" entry.
	 */
	public TranslationVo getHeight() {
		return height;
	}

	public TranslationVo getHorizontal() {
		return horizontal;
	}

	public TranslationVo getVertical() {
		return vertical;
	}

	public TranslationVo getWidth() {
		return width;
	}

}
