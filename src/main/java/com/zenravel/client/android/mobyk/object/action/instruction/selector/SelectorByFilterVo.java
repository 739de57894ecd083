/*
 * Builds a condition-based selector from JSON; "type", "container" and "value" are all required,
 * so a missing one throws JSONException.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.selector;

import com.zenravel.plugin.condition.model.ConditionVo;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectorByFilterVo implements ISelector {
	private SelectorTypeEnum selectorType;
	private String pathContainer;
	private ConditionVo condition;
	
	public SelectorByFilterVo(JSONObject jsonObj) throws JSONException
	{
		selectorType = SelectorTypeEnum.getSelectorType(jsonObj.getString("type"));
		pathContainer = jsonObj.getString("container");
		// The "value" object is handed to ConditionVo, which holds the filter condition.
		condition = new ConditionVo(jsonObj.getJSONObject("value"));
	}

	@Override
	public SelectorTypeEnum getSelectorType(){
		return selectorType;
	}

	@Override
	public String getPathContainer(){
		return pathContainer;
	}

	public ConditionVo getCondition(){
		return condition;
	}
}
