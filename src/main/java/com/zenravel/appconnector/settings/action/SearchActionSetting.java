/*
 * Reads the "search" part of an action JSON: a list of typed search arguments, a family mapping
 * built by MappingFamilyUtils, and pagination keys read on demand. Optional keys fall back to null
 * or, for the start page, to 1.
 */
package com.zenravel.appconnector.settings.action;

import android.util.Log;

import com.zenravel.appconnector.util.MappingFamilyUtils;
import com.zenravel.connector.model.SearchArgument;
import com.zenravel.connector.model.action.ISearchActionSetting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActionSetting extends ISearchActionSetting {

	private static final String TAG = "SearchActionSetting";
	/**
	 * Holds the "search" child rather than the whole action object, so the getters look up keys
	 * inside it.
	 */
	private JSONObject json;
	private List<SearchArgument> arguments;

	public SearchActionSetting(JSONObject json) {
		try {
			this.json = json.getJSONObject("search");
			// argumentBuilder throws on the first malformed entry, so arguments stays null rather
			// than partial, and mappingFamily is then not built either.
			arguments = argumentBuilder(this.json.getJSONArray("arguments"));
			mappingFamily= MappingFamilyUtils.mappingBuilder(this.json.getJSONObject("mappingFamily"));
		} catch (JSONException e) {
			Log.e(TAG, "[SearchActionSetting()] Failed to build SearchActionSetting", e);
		}

	}

	private List<SearchArgument> argumentBuilder(JSONArray jsonArray) throws JSONException {
		List<SearchArgument> searchArguments = new ArrayList<SearchArgument>();
		for (int i = 0; i < jsonArray.length(); i++){
			// Each element is expected as
			// {"argument":{"name":...,"referentielUid":int,"type":int}}, and all three keys are
			// required.
			JSONObject jsonObject = jsonArray.getJSONObject(i).getJSONObject("argument");
			SearchArgument searchArgument = new SearchArgument();
			searchArgument.setName(jsonObject.getString("name"));
			searchArgument.setReferentielUid(jsonObject.getInt("referentielUid"));
			searchArgument.setType(jsonObject.getInt("type"));
			searchArguments.add(searchArgument);
		}
		return searchArguments;
	}

	@Override
	public String getAction() {
		// Always the string "SEARCH".
		return ActionTypeEnum.SEARCH.name();
	}

	@Override
	public List<SearchArgument> getArguments() {
		return arguments;
	}

	@Override
	public String getEntityNumResults() {
		// The null fallback makes an absent key return null rather than the empty string.
		return json.optString("entityNumResults", null);
	}

	@Override
	public String getModePaginate() {
		return json.optString("modePaginate", null);
	}

	@Override
	public int getDefaultPageStart() {
		// Pages are counted from 1 unless the JSON gives another start page.
		return json.optInt("defaultPageStart", 1);
	}


	@Override
	public String getEntityPreviousToken() {
		return json.optString("entityPreviousToken", null);
	}

	@Override
	public String getEntityNextToken() {
		return json.optString("entityNextToken", null);
	}

	@Override
	public String toString() {
		return "SearchActionSetting [getAction()=" + getAction()
				+ ", getArguments()=" + getArguments()
				+ ", getEntityNumResults()=" + getEntityNumResults()
				+ ", getModePaginate()=" + getModePaginate()
				+ ", getEntityPreviousToken()=" + getEntityPreviousToken()
				+ ", getEntityNextToken()=" + getEntityNextToken() + "]";
	}




}
