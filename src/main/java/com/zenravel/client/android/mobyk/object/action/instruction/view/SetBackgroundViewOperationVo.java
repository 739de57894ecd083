/*
 * Parses a background-change operation aimed at a container. It needs both a "container" path and
 * a background "type". State, skin, color, alpha and shade are optional and stay null when their
 * keys are absent or JSON null.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.view;

import com.zenravel.client.android.mobyk.enums.BackgroundTypeEnum;
import com.zenravel.client.android.mobyk.object.BGShadeVo;

import org.json.JSONException;
import org.json.JSONObject;

public class SetBackgroundViewOperationVo implements IViewOperation {

	private final ViewOperationTypeEnum operationType;
	private final String mStringOperationType;
	protected BackgroundTypeEnum type;
	protected String state;
	protected String containerPath;
	protected String skinPath;
	protected String colorPath;
	protected BGShadeVo shade;
	protected String alphaPath;

	public SetBackgroundViewOperationVo(JSONObject action) throws JSONException {
		operationType = ViewOperationTypeEnum.getOperationType(action
				.getString("operation"));
		mStringOperationType = operationType.getValue2();
		if (!action.isNull("state"))
			state = action.getString("state");
		// Unlike the other fields, "container" is required; getString throws JSONException when it
		// is missing or null.
		containerPath = action.getString("container");
		// Also required; BackgroundTypeEnum.getType maps the string to the enum.
		type = BackgroundTypeEnum.getType(action.getString("type"));
		if (!action.isNull("skin"))
			skinPath = action.getString("skin");
		if (!action.isNull("color"))
			colorPath = action.getString("color");
		// The shade is parsed into a BGShadeVo only when present.
		if (!action.isNull("shade"))
			shade = new BGShadeVo(action.getJSONObject("shade"));
		if (!action.isNull("alpha"))
			alphaPath = action.getString("alpha");

	}

	@Override
	public ViewOperationTypeEnum getOperationType() {
		return operationType;
	}

	@Override
	public String getViewOperationType() {
		return mStringOperationType;
	}

	public BackgroundTypeEnum getType() {
		return type;
	}

	public String getState() {
		return state;
	}

	public String getSkinPath() {
		return skinPath;
	}

	public BGShadeVo getShade() {
		return shade;
	}

	public String getColorPath() {
		return colorPath;
	}

	/**
	 * Never null after construction, because the constructor requires the key.
	 */
	public String getContainerPath() {
		return containerPath;
	}

	public String getAlphaPath() {
		return alphaPath;
	}

}
