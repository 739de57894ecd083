/*
 * One pair of a key and a value path, used by item operations, plus a factory that parses an array
 * of them.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.context;

import com.zenravel.client.android.mobyk.object.path.ContentPathVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityMappingFieldVo {

    private final String mKeyPath;
    private final ContentPathVo mValuePath;

    /**
     * Both "keyPath" (a string) and "valuePath" (an object) are required.
     */
    public EntityMappingFieldVo(final JSONObject jsonField) throws JSONException {
        mKeyPath = jsonField.getString("keyPath");
        mValuePath = new ContentPathVo(jsonField.getJSONObject("valuePath"));
    }

    /**
     * The list keeps the array's order, and an empty array gives an empty list. One bad entry
     * makes the whole call throw.
     */
    public static List<EntityMappingFieldVo> generateEntityMapping(final JSONArray jsonMapping) throws JSONException {
        List<EntityMappingFieldVo> mappings = new ArrayList<>();
        for (int i=0; i<jsonMapping.length(); i++) {
            mappings.add(new EntityMappingFieldVo(jsonMapping.getJSONObject(i)));
        }
        return mappings;
    }

    public ContentPathVo getValuePath() {
        return mValuePath;
    }

    public String getKeyPath() {
        return mKeyPath;
    }
}
