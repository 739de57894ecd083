/*
 * Stores and restores context variables whose scope is PERSISTENT as strings in custom
 * preferences, under the key of each variable definition, and edits list- or map-valued variables
 * held by a context container. Saving first checks the value against the object definition, then
 * turns it into text by type: multiple values become JSON array text, a single entity its JSON, a
 * date a timestamp, and the rest their string form. Loading reverses this for the same definition.
 * putItem and clearItem read the container's current value, change it in place and write the whole
 * value back through the container.
 */
package com.zenravel.plugin.context.utils;

import android.content.Context;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.MobytVo;
import com.zenravel.client.android.mobyk.utils.ObjectConverterUtils;
import com.zenravel.client.android.mobyk.utils.PreferenceUtils;
import com.zenravel.plugin.context.IContextContainer;
import com.zenravel.plugin.context.model.ObjectDefinitionVo;
import com.zenravel.plugin.context.model.ObjectTypeEnum;
import com.zenravel.plugin.context.model.ScopeTypeEnum;
import com.zenravel.plugin.context.model.VariableDefinitionVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContextHelper {

    /**
     * Log tag for the date parse failure in loadPersistentVariable.
     */
    private static final String TAG = "ContextHelper";

    /**
     * Returns null when the scope is not PERSISTENT, when nothing is stored under the key, when
     * JSON or timestamp parsing fails, or when the type has no case. Most single values come back
     * as the stored text unchanged, so NUMBER and BOOLEAN are returned as strings, not parsed.
     */
    public static Object loadPersistentVariable(Context context, VariableDefinitionVo definition) {

        Object result = null;

        if (definition.getScopeType() == ScopeTypeEnum.PERSISTENT) {


            // Multiple values were saved as JSON array text. ENTITY collections are rebuilt
            // through the map conversion and other types through the list conversion, matching the
            // branches in savePersistentVariable.
            if (definition.getDefinition().isMultiple()) {
                String json = PreferenceUtils.loadCustomStringPreference(context, definition.getKey());
                if (json != null) {
                    try {
                        JSONArray array = new JSONArray((String) json);
                        if (definition.getDefinition().getType() == ObjectTypeEnum.ENTITY) {
                            result = ObjectConverterUtils.revertMapFromJSONArray(array, definition);
                        } else {
                            result = ObjectConverterUtils.revertFromJSONArray(array, definition);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {

                switch (definition.getDefinition().getType()) {
                    case STRING: {
                        result = PreferenceUtils.loadCustomStringPreference(context, definition.getKey());
                    }
                    break;
                    case NUMBER: {
                        String stringNumber = PreferenceUtils.loadCustomStringPreference(context, definition.getKey());
                        result = stringNumber;

                    }
                    break;
                    case LOCATION: {
                        result = PreferenceUtils.loadCustomStringPreference(context, definition.getKey());

                    }
                    break;
                    case DATE: {
                        try {
                            String timestamp = PreferenceUtils.loadCustomStringPreference(context, definition.getKey());
                            if (timestamp != null) {
                                // The stored text is the timestamp written by the DATE branch of
                                // savePersistentVariable, and it is returned as a formatted string
                                // rather than a date object. Stored text that is not a number
                                // throws NumberFormatException, which is logged and leaves result
                                // null.
                                result = ObjectConverterUtils.castTimestampToFormatedString(Long.parseLong(timestamp));
                            }
                        } catch (NumberFormatException e) {
                            Log.e(TAG, e.getMessage(), e);
                        }
                    }
                    break;
                    case IMAGE: {
                        result = PreferenceUtils.loadCustomStringPreference(context, definition.getKey());

                    }
                    break;
                    case LINK: {
                        result = PreferenceUtils.loadCustomStringPreference(context, definition.getKey());
                    }
                    break;
                    case BOOLEAN: {
                        result = PreferenceUtils.loadCustomStringPreference(context, definition.getKey());

                    }
                    break;
                    case HTML: {
                        result = PreferenceUtils.loadCustomStringPreference(context, definition.getKey());
                    }
                    break;
                    case ENTITY: {

                        String json = PreferenceUtils.loadCustomStringPreference(context, definition.getKey());

                        if (json != null) {
                            try {
                                JSONObject jsonObject = new JSONObject((String) json);
                                // Rewraps the JSON that the ENTITY branch of
                                // savePersistentVariable stored from getJSON().
                                result = new MobytVo(jsonObject);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    break;

                    case REFERENT: {

                        result = PreferenceUtils.loadCustomStringPreference(context, definition.getKey());


                    }
                    break;

                    default:
                        break;
                }
            }
        }


        return result;
    }

    /**
     * Returns true only after a preference has been written. It returns false when the scope is
     * not PERSISTENT, when verifyDefinition rejects the data, or when the type has no case. The
     * casts below rely on that verification having matched the data to the declared type.
     */
    public static boolean savePersistentVariable(Context context, VariableDefinitionVo definition, Object data) {

        if (definition.getScopeType() == ScopeTypeEnum.PERSISTENT) {

            // Must run before any cast: the String, Map and List casts below assume the value
            // already passed the type check, and without it a wrong value would fail with a cast
            // error instead of returning false.
            if (!verifyDefinition(definition.getDefinition(), data)) {
                return false;
            }


            if (definition.getDefinition().isMultiple()) {

                // Here a multiple ENTITY value is treated as a Map and any other multiple value as
                // a List. verifyDefinition instead picks the map or list check by whether an
                // entity key is set.
                if (definition.getDefinition().getType() == ObjectTypeEnum.ENTITY) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> map = (Map<String, Object>) data;
                    JSONArray array = ObjectConverterUtils.convertMapToJSONArray(map, definition);
                    PreferenceUtils.saveCustomStringPreference(context, definition.getKey(), array.toString());
                } else {
                    @SuppressWarnings("unchecked")
                    List<Object> list = (List<Object>) data;
                    JSONArray array = ObjectConverterUtils.convertToJSONArray(list, definition);
                    PreferenceUtils.saveCustomStringPreference(context, definition.getKey(), array.toString());
                }
                return true;
            } else {

                switch (definition.getDefinition().getType()) {
                    case STRING: {
                        PreferenceUtils.saveCustomStringPreference(context, definition.getKey(), (String) data);
                        return true;
                    }
                    case NUMBER: {
                        // NUMBER and BOOLEAN use toString, so any object type passes through here,
                        // and a later load returns only that text; for example Integer 42 is
                        // stored and reloaded as "42".
                        PreferenceUtils.saveCustomStringPreference(context, definition.getKey(), data.toString());
                        return true;
                    }
                    case LOCATION: {
                        PreferenceUtils.saveCustomStringPreference(context, definition.getKey(), (String) data);
                        return true;
                    }
                    case DATE: {
                        // Stores the decimal text of the timestamp, which loadPersistentVariable
                        // parses back with Long.parseLong.
                        PreferenceUtils.saveCustomStringPreference(context, definition.getKey(), String.valueOf(ObjectConverterUtils.castToTimestamp(data)));

                    }
                    return true;
                    case IMAGE: {
                        PreferenceUtils.saveCustomStringPreference(context, definition.getKey(), (String) data);
                        return true;
                    }
                    case LINK: {
                        PreferenceUtils.saveCustomStringPreference(context, definition.getKey(), (String) data);
                        return true;
                    }
                    case BOOLEAN: {
                        PreferenceUtils.saveCustomStringPreference(context, definition.getKey(), data.toString());
                        return true;
                    }
                    case HTML: {

                        PreferenceUtils.saveCustomStringPreference(context, definition.getKey(), (String) data);
                        return true;
                    }
                    case ENTITY: {
                        // A null entity passes null to the preference; otherwise its JSON text is
                        // stored for the ENTITY load branch to rewrap.
                        String json = data != null ? ((MobytVo) data).getJSON().toString() : null;
                        PreferenceUtils.saveCustomStringPreference(context, definition.getKey(), json);
                        return true;
                    }

                    case REFERENT: {

                        PreferenceUtils.saveCustomStringPreference(context, definition.getKey(), (String) data);
                        return true;
                    }

                    default:
                        break;
                }
            }

        }
        return false;

    }

    /**
     * Removes the key without checking the scope type, unlike the load and save methods.
     */
    public static void removePersistentVariable(Context context, VariableDefinitionVo definition) {
        PreferenceUtils.removeCustomPreference(context, definition.getKey());
    }

    /**
     * For multiple definitions, a non-null entity key selects the map check and otherwise the list
     * check; a single value is checked against the type alone.
     */
    public static boolean verifyDefinition(ObjectDefinitionVo definition, Object value) {

        if (definition.isMultiple()) {

            if (definition.getEntityKey() == null) {
                return ObjectConverterUtils.checkIsList(value, definition.getType());
            } else {
                return ObjectConverterUtils.checkIsMap(value, definition.getType());
            }
        } else {
            return ObjectConverterUtils.checkValue(value, definition.getType());
        }

    }

    /**
     * Read, modify, write back: an absent value starts as an empty map or list, the item is added,
     * and the result of putValueInVariable is returned. With an entity key, the item is stored
     * under the string its IEntity content gives for that alias, so a later item with the same tag
     * replaces the earlier one. A non-IEntity item or a null tag is not added, but the map is
     * still written back. Without an entity key the item is appended and duplicates are kept, so
     * [a] plus b gives [a, b].
     */
    public static boolean putItem(IMobyContext from, Object item, IContextContainer container, VariableDefinitionVo variable) {
        Object value = container.getValueInVariable(from, variable);

        if (variable.getDefinition().getEntityKey() != null) {

            if (value == null)
                value = new HashMap<Object, Object>();


            String tag = null;
            if (IEntity.class.isAssignableFrom(item.getClass())) {
                tag = ((IEntity) item).getStringContentByAlias(variable.getDefinition().getEntityKey());
            }
            if (tag != null)
                ((HashMap<Object, Object>) value).put(tag, item);
        } else {
            if (value == null)
                value = new ArrayList<Object>();

            ((List<Object>) value).add(item);
        }

        return container.putValueInVariable(from, value, variable);
    }

    /**
     * Does nothing for a null item. With an entity key, an IEntity item is replaced by its alias
     * string so it removes the same key putItem used, and any other item is used directly as the
     * key. Without one, List.remove(Object) drops the first equal element.
     */
    public static void clearItem(IMobyContext from, Object item, IContextContainer container, VariableDefinitionVo variable) {

        if (item == null) return;
        Object value = container.getValueInVariable(from, variable);
        if (variable.getDefinition().getEntityKey() != null) {
            if (value != null) {
                if (IEntity.class.isAssignableFrom(item.getClass())) {
                    item = ((IEntity) item).getStringContentByAlias(variable.getDefinition().getEntityKey());
                }

                if (item != null)
                    ((Map<?, ?>) value).remove(item);
            }
        } else {
            if (value != null) {
                ((List<?>) value).remove(item);
            }
        }
        // Writes the value back even when nothing was removed or the stored value is null.
        container.putValueInVariable(from, value, variable);
    }


}
