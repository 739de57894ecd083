/*
 * Selector that targets items by a list of id strings, built directly or parsed from JSON, with an
 * inverse flag and a container path.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.selector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectorByIdVo implements ISelector
{
	private boolean inverse;
	private List<String> values;
	private SelectorTypeEnum selectorType;
	private String pathContainer;
	
	/**
	 * Stores the given list itself, so later changes by the caller show through getValues.
	 */
	public SelectorByIdVo(List<String> values, String pathContainer, SelectorTypeEnum selectorType,
			boolean inverse)
	{
		this.inverse = inverse;
		this.values = values;
		this.selectorType = selectorType;
		this.pathContainer = pathContainer;
	}
	
	public SelectorByIdVo(JSONObject jsonObj) throws JSONException
	{
		// The JSON type string for this selector is "ARRAY"; any text not found in
		// SelectorTypeEnum yields NONE.
		selectorType = SelectorTypeEnum.getSelectorType(jsonObj.getString("type"));
		values = new ArrayList<String>();
		JSONArray valuesJArray = jsonObj.getJSONArray("value");
		// Each array entry is read with getString; an empty array gives an empty list.
		for(int i= 0;i<valuesJArray.length();i++)
		{
			values.add(valuesJArray.getString(i));
		}
		// "inverse" is optional: absent or null keeps the default false.
		if(!jsonObj.isNull("inverse"))
		{
			inverse = jsonObj.getBoolean("inverse");
		}
		
		pathContainer = jsonObj.getString("container");
	}
  
	public boolean isInverse()
	{
		return inverse;
	}

	public List<String> getValues()
	{
		return values;
	}

	@Override
	public SelectorTypeEnum getSelectorType(){
		return selectorType;
	}

	@Override
	public String getPathContainer(){
		return pathContainer;
	}

	
}
