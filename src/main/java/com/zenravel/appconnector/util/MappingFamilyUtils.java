/*
 * Converts mapping JSON into MappingFamily, MappingField and MappingValue objects from the top
 * down. The family builder passes its "fields" array to the field builder, which passes each
 * field's "values" array to the value builder. Several properties accept either of two JSON keys,
 * and which key wins depends on the property. Each builder catches JSONException, logs it and
 * returns what it has built so far, so malformed input yields partial objects rather than an
 * exception.
 */
package com.zenravel.appconnector.util;

import android.util.Log;

import com.zenravel.connector.model.mapping.MappingFamily;
import com.zenravel.connector.model.mapping.MappingField;
import com.zenravel.connector.model.mapping.MappingValue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MappingFamilyUtils {

    private static final String TAG = "MappingFamilyUtils";

    public static MappingFamily mappingBuilder(JSONObject json) {

        MappingFamily mappingFamily = new MappingFamily();

        try {
            // Only one of famId and entity class is set. "@famId" wins when both are present,
            // since isNull is true for a missing key as well as for JSON null.
            if (!json.isNull("@famId")) {
                mappingFamily.setFamId(json.getInt("@famId"));
            } else if(!json.isNull("entity")) {
                mappingFamily.setEntityClass(json.getString("entity"));
            }

            if (!json.isNull("xpath")) {
                mappingFamily.setXPath(json.getString("xpath"));
            } else if(!json.isNull("@entity")) {
                mappingFamily.setXPath(json.getString("@entity"));
            }

            if (!json.isNull("entityFieldKey")) {
                mappingFamily.setEntityFieldKey(json.getString("entityFieldKey"));
            } else if (!json.isNull("@mobytUid")) {
                // The numeric uid becomes a "#"-prefixed key, so 42 gives "#42". Field keys use
                // the same form below.
                mappingFamily.setEntityFieldKey("#" +
                        json.getInt("@mobytUid"));
            }

            // A missing "fields" array throws here, which leaves the family with only the
            // properties set above and no field list.
            mappingFamily.setFields(mappingFieldBuilder(json.getJSONArray("fields")));
        } catch (JSONException e) {
            Log.e(TAG, "[mappingBuilder] Failed to build MappingFamily, json: " + json, e);
        }

        return mappingFamily;
    }

    public static List<MappingField> mappingFieldBuilder(JSONArray array) {
        List<MappingField> result = new ArrayList<MappingField>();

        try {
            for(int i = 0; i < array.length(); i++) {
                // Each array element wraps its data in a "field" object. A missing wrapper or
                // required key ends the whole loop through the catch, so the fields already built
                // are kept and all later ones are dropped.
                JSONObject fieldObject = array.getJSONObject(i).getJSONObject("field");

                MappingField mappingField = new MappingField();

                if (fieldObject.has("fieldKey")) {
                    mappingField.setFieldKey(fieldObject.getString("fieldKey"));
                } else {
                    // Without "fieldKey", "@fid" is turned into "#" plus the number, so 12 gives
                    // "#12".
                    mappingField.setFieldKey("#" + fieldObject.getInt("@fid"));
                }

                // "@fidtype", "filtrable", "index" and "values" are all required. If any one is
                // missing, this field and every field after it are lost.
                mappingField.setFidtype(fieldObject.getInt("@fidtype"));
                mappingField.setFiltrable(fieldObject.getBoolean("filtrable"));
                mappingField.setIndex(fieldObject.getBoolean("index"));
                mappingField.setValues(mappingValueBuilder(fieldObject.getJSONArray("values")));

                result.add(mappingField);
            }
        } catch (JSONException e) {
            Log.e(TAG, "[mappingFieldBuilder] Failed to build MappingField, json: " + array, e);
        }

        return result;
    }

    public static List<MappingValue> mappingValueBuilder(JSONArray array) {
        List<MappingValue> result = new ArrayList<MappingValue>();

        try {
            for(int i = 0; i < array.length(); i++) {
                JSONObject valueObject = array.getJSONObject(i).getJSONObject("value");

                MappingValue mappingValue = new MappingValue();

                // "format" and "parsing" are optional and stay unset when missing or null. "name"
                // is required, and a missing name stops the loop like the field builder does.
                if (!valueObject.isNull("format")) {
                    mappingValue.setFormat(valueObject.getString("format"));
                }

                if (!valueObject.isNull("parsing")) {
                    mappingValue.setParsing(valueObject.getString("parsing"));
                }

                mappingValue.setName(valueObject.getString("name"));
                result.add(mappingValue);
            }
        } catch (JSONException e) {
            Log.e(TAG, "[mappingValueBuilder] Failed to build MappingValue, json: " + array, e);
        }

        return result;
    }
}
