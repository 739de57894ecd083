/*
 * Parses a view mapper definition from JSON into a required key and a map from argument names to
 * content paths.
 */
package com.zenravel.client.android.mobyk.`object`.action.instruction.plugin

import com.zenravel.client.android.mobyk.`object`.path.ContentPathVo
import org.json.JSONObject

class ViewMapperVo(json: JSONObject) {

    val key: String

    val arguments: Map<String, ContentPathVo>

    init {
        // getString throws JSONException when "key" is missing.
        key = json.getString("key")
        val args = HashMap<String, ContentPathVo>()
        val argumentsObj = json.getJSONObject("arguments")
        if (argumentsObj != null) {
            for (argumentKey in argumentsObj.keys()) {
                // Each argument value must itself be a JSON object, or getJSONObject throws.
                args[argumentKey] = ContentPathVo(argumentsObj.getJSONObject(argumentKey))
            }
        }
        arguments = args
    }

}
