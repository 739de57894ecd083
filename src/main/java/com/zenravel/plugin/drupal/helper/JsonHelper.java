package com.zenravel.plugin.drupal.helper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Help you operating on json object without catching JSONException errors<br>
 * Can help you to create your own API without any query base catching error
 * </p>
 * 
 *
 */
public class JsonHelper {

	/**
	 * Search in jsonObject the value for key parameter and return the found
	 * value, if not found or error occurred then return defValue
	 * 
	 * @param jsonObject
	 *            the object to search
	 * @param key
	 *            <p>
	 *            the key to find in jsonObject
	 *            </p>
	 * <p>
	 *            NOTICE: it's note possible to test key equivalent to null or
	 *            length equivalent to 0.
	 *            </p>
	 * 
	 * @param defValue
	 *            the value to return if not found or error occurred
	 * 
	 * @return String - the string value
	 */
	public static String getString(JSONObject jsonObject, String key, String defValue) {

		// defValue is returned when the object is null or the key is absent. org.json's getString
		// turns a non-string value into text, e.g. 5 becomes "5".
		String value = defValue;

		if (jsonObject != null) {
			if (jsonObject.has(key)) {
				try {
					value = jsonObject.getString(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return value;
	}

	/**
	 * Search in jsonObject the value for key parameter and return the found
	 * value, if not found or error occurred then return null
	 * 
	 * @param jsonObject
	 *            the object to search
	 * @param key
	 *            the key to find in jsonObject
	 * 
	 * @return String
	 */
	public static String getString(JSONObject jsonObject, String key) {

		// Returns null in the same cases where the three-argument form returns its default.
		String value = null;

		if (jsonObject != null) {
			if (jsonObject.has(key)) {
				value = getString(jsonObject, key, null);
			}
		}

		return value;
	}

	/**
	 * Get JSONObject with specified key.
	 * 
	 * @param jsonObject
	 *            the object container where searching the key
	 * @param key
	 *            the key to found
	 * 
	 * @return JSONObject
	 */
	public static JSONObject getJsonObject(JSONObject jsonObject, String key) {

		JSONObject jsonObject2 = null;

		if (jsonObject != null) {

			if (jsonObject.has(key)) {

				// optJSONObject gives null when the value is not an object, so null covers both a
				// missing key and a wrong type.
				jsonObject2 = jsonObject.optJSONObject(key);
			}
		}
		return jsonObject2;
	}

	/**
	 * Get JSONArray with specified key.
	 * 
	 * @param jsonObject
	 *            the object container where searching the key
	 * @param key
	 *            the key to found
	 * 
	 * @return JSONArray
	 *
	 */
	public static JSONArray getJsonArray(JSONObject jsonObject, String key) {

		JSONArray jsonArray = null;

		if (jsonObject != null) {

			if (jsonObject.has(key)) {

				// The same holds for arrays: null means the key is absent or the value is not an
				// array.
				jsonArray = jsonObject.optJSONArray(key);
			}
		}
		return jsonArray;
	}

	/**
	 * Search in jsonObject the value for key parameter and return the found
	 * value, if not found or error occurred then return 0
	 * 
	 * @param jsonObject
	 *            the object to search
	 * @param key
	 *            the key to find in jsonObject
	 * 
	 * @return int
	 *
	 */
	public static int getInt(JSONObject jsonObject, String key) {

		int value = 0;

		if (jsonObject != null) {

			if (jsonObject.has(key)) {

				// optInt coerces numbers and numeric strings and truncates fractions, e.g. 3.9
				// becomes 3. Anything else gives 0, which cannot be told apart from a stored 0.
				value = jsonObject.optInt(key);
			}
		}
		return value;
	}
}
