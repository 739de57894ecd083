/*
 * Describes one collect mapping: the form field id that receives a value and, optionally, the
 * content path the value comes from. When a path is present, getElementsUid resolves element ids
 * from it through PathHelper.
 */
package com.zenravel.client.android.mobyk.object.action.collect;

import com.zenravel.client.android.mobyk.object.action.filter.FormActionVo;
import com.zenravel.client.android.mobyk.object.path.ContentPathVo;
import com.zenravel.plugin.path.utils.PathHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectMappingItemVo extends FormActionVo {
	protected int field;
	protected ContentPathVo sourcePath;

	/** Empty Constructor */
	public CollectMappingItemVo() {

	}

	public CollectMappingItemVo(JSONObject json) throws JSONException {
		super(json);

		// The mapping object must hold an integer field, otherwise JSONException stops parsing, so
		// every item built from JSON has a field id.
		this.field = json.getJSONObject("mapping").getInt("field");
		
		// sourcePath stays null when the key is absent or explicitly null, and getElementsUid then
		// returns null rather than an empty list.
		if(json.getJSONObject("mapping").has("sourcePath") && !json.getJSONObject("mapping").isNull("sourcePath")){
			sourcePath = new ContentPathVo(json.getJSONObject("mapping").getJSONObject("sourcePath"));
		}
		
	}
	
	@Override
	public List<String> getElementsUid() {
		
		if(sourcePath != null){
			return PathHelper.getElementsIdWithPath(sourcePath);
		}
		return null;
	}

	public int getFieldId() {
		return field;
	}
	
	public void setField(int field) {
		this.field = field;
	}
	
	public ContentPathVo getSourcePath() {
		return sourcePath;
	}

	private static final String TAG = "CollectMappingItemVo";
}
