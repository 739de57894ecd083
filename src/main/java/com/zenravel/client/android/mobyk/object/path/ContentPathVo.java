/*
 * Groups one or more SimpleContentPathVo entries with an optional pattern string, built from JSON,
 * from a single path string or from another instance. getWaitingFieldsId then scans the paths and
 * returns the entity field ids of those that PathHelper classifies as dynamic.
 */
package com.zenravel.client.android.mobyk.object.path;

import com.zenravel.client.android.mobyk.enums.ContentSource;
import com.zenravel.plugin.path.utils.PathHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentPathVo {
	private List<SimpleContentPathVo> mPaths;
	private String mPattern;
	public ContentPathVo(JSONObject pJson) throws JSONException{
		if(!pJson.isNull("pattern"))
			mPattern = pJson.getString("pattern");
		mPaths = new ArrayList<SimpleContentPathVo>();
		// With a "paths" object, each key becomes one entry carrying that key as its identifier;
		// otherwise the whole JSON is read as a single entry with a null identifier.
		if(!pJson.isNull("paths")){
			Iterator<String> iKeys = pJson.getJSONObject("paths").keys();
			while(iKeys.hasNext()){
				String key = iKeys.next();
				mPaths.add(new SimpleContentPathVo(pJson.getJSONObject("paths").getJSONObject(key), key));
			}
		}else{
			mPaths.add(new SimpleContentPathVo(pJson, null));
		}
	}
	
	public ContentPathVo(String pMapping) {
		mPaths = new ArrayList<SimpleContentPathVo>();
		mPaths.add(new SimpleContentPathVo(pMapping));
	}
	
	/**
	 * Shares the other instance's path list rather than copying it, so edits to the list show
	 * through both objects.
	 */
	public ContentPathVo(ContentPathVo pContentPathVo){
		mPaths = pContentPathVo.getPaths();
		mPattern = pContentPathVo.getPattern();
	}

	public List<SimpleContentPathVo> getPaths() {
		return mPaths;
	}
	
	public String getPattern() {
		return mPattern;
	}

	public Collection<? extends Integer> getWaitingFieldsId() {
		List<Integer> retour = new ArrayList<Integer>();
		for(SimpleContentPathVo contentPathVo:mPaths){
			if(PathHelper.getContentSourceTypeByPath(contentPathVo.getPath())==ContentSource.DYNAMIC){
				int id = PathHelper.getEntityFieldIdWithPath(contentPathVo.getPath());
				// Only positive ids are kept; an id of zero or less is dropped.
				if(id>0)
					retour.add(id);
			}
		}
		return retour;
	}
}
