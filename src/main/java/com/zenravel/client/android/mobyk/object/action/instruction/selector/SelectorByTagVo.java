/*
 * Selector that targets items by tag strings, built directly or parsed from JSON, with an inverse
 * flag and a container path.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.selector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectorByTagVo implements ISelector
{
	/**
	 * Final, so the container path cannot change after construction.
	 */
	private final String pathContainer;
	private boolean inverse;
	private List<String> tags;
	private SelectorTypeEnum selectorType ;
	
	/**
	 * Stores the given list itself, so later changes by the caller show through getTags.
	 */
	public SelectorByTagVo(List<String> tags,String pathContainer, SelectorTypeEnum selectorType , boolean inverse)
	{
		this.inverse = inverse;
		this.selectorType=selectorType;
		this.tags = tags;
		this.pathContainer = pathContainer;
	}
	
	public SelectorByTagVo(JSONObject jsonObj) throws JSONException{
		selectorType = SelectorTypeEnum.getSelectorType(jsonObj.getString("type"));
		tags = new ArrayList<String>();
		JSONArray jTags = jsonObj.getJSONArray("value");
		if(jTags!=null){
			int nbElement =jTags.length(); 
			for(int i=0;i<nbElement;i++){
				// Entries are converted with toString, so a numeric tag 5 becomes "5".
				tags.add(jTags.get(i).toString());
			}
		}
		// Unlike SelectorByIdVo, "inverse" is required here; a missing key makes getBoolean throw
		// JSONException.
		inverse = jsonObj.getBoolean("inverse");
		pathContainer = jsonObj.getString("container");
	}

	@Override
	public SelectorTypeEnum getSelectorType(){
		return selectorType;
	}

	@Override
	public String getPathContainer(){
		return pathContainer;
	}
	
	public boolean isInverse()
	{
		return inverse;
	}

	public List<String> getTags()
	{
		return tags;
	}
	
}
