/*
 * Parses key-to-content-path mappings from JSON, either singly from one object or as a list from a
 * "values" array.
 */
package com.zenravel.client.android.mobyk.`object`.commons

import com.zenravel.client.android.mobyk.`object`.path.ContentPathVo
import org.json.JSONObject

class ContextMapping(json: JSONObject) {

    val key: String

    val value: ContentPathVo

    init {
        key = json.getString("key")
        val valueObj = json.getJSONObject("value")
        value = ContentPathVo(valueObj)
    }

    companion object {

        /**
         * Builds one mapping per element of "values", keeping array order; every element must be
         * an object with "key" and "value".
         */
        @JvmStatic
        fun generateContextMapping(json: JSONObject):List<ContextMapping> {
            val valuesObj = json.getJSONArray("values")
            val mapping = ArrayList<ContextMapping>()
            // For an empty array the range is 0..-1, so no iterations run and an empty list is
            // returned.
            for (comp in (0..valuesObj.length() - 1)) {
                val contexjson = valuesObj.getJSONObject(comp)
                mapping.add(ContextMapping(contexjson))
            }
            return mapping
        }
    }
}
