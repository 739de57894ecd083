/*
 * Parses a request instruction from JSON into a required key and a map from argument names to
 * content paths.
 */
package com.zenravel.client.android.mobyk.`object`.entity.request

import com.zenravel.client.android.mobyk.`object`.path.ContentPathVo
import org.json.JSONObject

class RequestInstructionVo(json: JSONObject) {

    val key: String

    val valueParams: Map<String, Any?> = HashMap()

    val arguments: Map<String, ContentPathVo>

    init {
        key = json.getString("key")
        val args = HashMap<String, ContentPathVo>()
        // A missing "arguments" entry yields null here, leaving the argument map empty instead of
        // throwing.
        val argumentsObj = json.optJSONObject("arguments")
        if (argumentsObj != null) {
            for (argumentKey in argumentsObj.keys()) {
                args[argumentKey] = ContentPathVo(argumentsObj.getJSONObject(argumentKey))
            }
        }
        arguments = args
    }

}
