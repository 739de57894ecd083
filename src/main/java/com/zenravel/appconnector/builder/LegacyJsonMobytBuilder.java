package com.zenravel.appconnector.builder;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSon Builder
 * This builder is used to build mobyt from a JSon file.
 *
 */
public class LegacyJsonMobytBuilder extends JsonMobytBuilderAndroid<JSONObject> {

	@Override
	protected JSONObject createMobyt(JSONObject mobytAttributes, JSONArray fields) throws JSONException{
		JSONObject mobyt = new JSONObject();

		// When no field supplied a uid, a random UUID is used, so the same input gives a new uid
		// on each build.
		if ( !mobytAttributes.has("@uid")) {
			mobytAttributes.put("@uid", UUID.randomUUID().toString());
		}
		mobytAttributes.put("mobytFields", fields);
		// Result shape: {"mobyt": {attributes, "mobytFields": [...]}}.
		mobyt.put("mobyt", mobytAttributes);

		return mobyt;
	}
}
