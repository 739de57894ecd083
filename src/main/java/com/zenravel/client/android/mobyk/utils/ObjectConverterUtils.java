/*
 * Validates loosely typed values against an ObjectTypeEnum and converts them between Java objects
 * and org.json arrays. The check methods decide whether a value fits a type. checkValue dispatches
 * on the enum, and checkIsList and checkIsMap apply it to every element. The cast methods coerce
 * values in a fixed order: booleans first, then numeric strings, then Number instances, and
 * finally a caller-supplied default. The revert and convert methods move typed lists and entity
 * maps to and from JSONArray. Every member is static, and no state is shared beyond the log tag.
 */
package com.zenravel.client.android.mobyk.utils;

import android.util.Log;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.MobytListVo;
import com.zenravel.client.android.mobyk.object.entity.MobytVo;
import com.zenravel.client.android.mobyk.object.referentiels.ItemReferentielVo;
import com.zenravel.client.android.mobyk.services.mobyts.MobytsHelper;
import com.zenravel.plugin.context.model.ObjectTypeEnum;
import com.zenravel.plugin.context.model.VariableDefinitionVo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjectConverterUtils {
    private static final String TAG = "ObjectConverterUtils";

    // ============ CHECKS ============
    public static boolean checkIsString(Object value) {
        if (value == null) {
            return false;
        }

        // Only String instances pass; other CharSequence types such as StringBuilder are rejected.
        return String.class.isAssignableFrom(value.getClass());
    }

    public static boolean checkIsNumeric(Object value) {
        if (value == null) {
            return false;
        }

        // Booleans and the strings "true" and "false" count as numeric, which matches the cast
        // methods mapping them to 1 and 0.
        if (checkIsBoolean(value)) {
            return true;
        }


        if (checkIsString(value)) {
            try {
                // Any string that Double.parseDouble accepts passes, including "NaN", "Infinity"
                // and padded input such as " 3.5 ".
                Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return false;
            }
            return true;
        }

        // Any Number subclass passes, for example Integer, Long or BigDecimal.
        return Number.class.isAssignableFrom(value.getClass());
    }

    public static Number castToNumberValue(Object value) {
        // The 0.0 default means that null or an unparseable value such as "abc" becomes 0.0
        // instead of null.
        return castToDoubleValue(value, 0D);
    }

    public static Integer castToIntegerValue(Object value, Integer defaultValue) {
        if (value == null) {
            return defaultValue;
        }

        // The boolean test comes before the string parse, so "true" yields 1 and "false" yields 0
        // instead of failing to parse.
        if(checkIsBoolean(value)){
            return castToBooleanValue(value) ? 1 : 0;
        }

        if (checkIsString(value)) {
            try {
                // Strings go through a double, so decimals truncate toward zero ("3.9" gives 3,
                // "-3.9" gives -3), and out-of-range values clamp to Integer.MAX_VALUE or
                // MIN_VALUE.
                return Double.valueOf(Double.parseDouble((String) value)).intValue();
            } catch (NumberFormatException e) {
                Log.d(TAG, e.getLocalizedMessage());
                return defaultValue;
            }
        }

        if (Number.class.isAssignableFrom(value.getClass())) {
            // Narrowing follows Number.intValue, so a Long above Integer.MAX_VALUE keeps only its
            // low 32 bits.
            return ((Number) value).intValue();
        }

        return defaultValue;
    }

    public static Integer castToIntegerValue(Object value) {
        // Callers of this overload get null for any value that cannot be converted.
        return castToIntegerValue(value, null);
    }

    public static Double castToDoubleValue(Object value) {
        return castToDoubleValue(value, null);
    }

    public static Double castToDoubleValue(Object value, Double defaultValue) {
        if (value == null) {
            return defaultValue;
        }

        // Uses the same order as the integer cast, so "true" gives 1.0 and "false" gives 0.0.
        if(checkIsBoolean(value)){
            return castToBooleanValue(value) ? 1D : 0D;
        }

        if (checkIsString(value)) {
            try {
                return Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                Log.d(TAG, e.getLocalizedMessage());
                return defaultValue;
            }
        }

        if (Number.class.isAssignableFrom(value.getClass())) {
            return ((Number) value).doubleValue();
        }

        return defaultValue;
    }

    public static boolean checkIsItemReferentiel(Object value) {
        if (value == null) {
            return false;
        }

        // A list holding a single item is treated as that item.
        if (List.class.isAssignableFrom(value.getClass()) && ((List) value).size() == 1 && ItemReferentielVo.class.isAssignableFrom(((List) value).get(0).getClass())) {
            return true;
        }

        return ItemReferentielVo.class.isAssignableFrom(value.getClass());
    }

    public static String castToKeyItemReferentielVo(Object value) {
        if (value == null) {
            return null;
        }

        // Uses the same one-element-list rule as checkIsItemReferentiel, so a value that passes
        // that check always yields a uid here.
        if (List.class.isAssignableFrom(value.getClass()) && ((List) value).size() == 1 && ItemReferentielVo.class.isAssignableFrom(((List) value).get(0).getClass()))
            return ((ItemReferentielVo) ((List) value).get(0)).getUid();

        if (ItemReferentielVo.class.isAssignableFrom(value.getClass()))
            return ((ItemReferentielVo) value).getUid();

        return null;
    }

    public static boolean checkIsLocation(Object value) {
        if (checkIsString(value)) {
            String stringValue = (String) value;
            // Only strings can be locations; GeoUtils decides whether the coordinate text is
            // valid.
            return GeoUtils.isValidCoordinate(stringValue);
        }

        return false;
    }

    public static boolean checkIsDate(Object value) {
        if (value == null) {
            return false;
        }

        if (checkIsString(value)) {
            // A string counts as a date only if DateUtils accepts its format; Date instances pass
            // through the type check below.
            return DateUtils.isValidDate((String) value);
        }

        return Date.class.isAssignableFrom(value.getClass());
    }

    public static Date castToDate(Object value) {
        if (value == null) {
            return null;
        }

        Date toFormat = null;

        if (checkIsString(value)) {
            // An unparseable string leaves toFormat null, so the method returns null.
            toFormat = DateUtils.getDateForStringFormated((String) value);
        }

        // A Date value is returned as the same instance, not a copy.
        if (Date.class.isAssignableFrom(value.getClass())) {
            toFormat = (Date) value;
        }

        if (toFormat != null) {
            return toFormat;
        } else {
            return null;
        }
    }

    public static Long castToTimestamp(Object value) {
        if (value == null) {
            return null;
        }

        Date toFormat = null;

        if (checkIsString(value)) {
            toFormat = DateUtils.getDateForStringFormated((String) value);
        }

        if (Date.class.isAssignableFrom(value.getClass())) {
            toFormat = (Date) value;
        }

        if (toFormat != null) {

            // Returns milliseconds since the epoch.
            return toFormat.getTime();
        } else {
            return null;
        }
    }

    public static String castTimestampToFormatedString(Long value) {
        // The value is read as epoch milliseconds, and the calendar is created in the device's
        // default time zone and locale.
        Date date = new Date(value);
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        return DateUtils.getDateStringFormat(calendar, "yyyy-MM-dd'T'HH:mm:ssZ");

    }

    //TODO: utiliser la librairie correcte pour controller l'url
    public static boolean checkIsUrl(Object value) {
        if (ObjectConverterUtils.checkIsString(value)) {
            try {
                // new URL only requires a protocol that has a registered handler; the rest of the
                // string is parsed loosely.
                new URL((String) value);
            } catch (MalformedURLException e) {
                return false;
            }

            return true;
        } else
            return false;
    }

    public static boolean checkIsBoolean(Object value) {
        if (value == null) {
            return false;
        }

        if (checkIsString(value)) {
            // Only the exact lowercase strings qualify, so "TRUE" and "1" are not booleans here,
            // although castToBooleanValue maps "1" to true.
            return value.equals("true") || value.equals("false");
        }
        return Boolean.class.isAssignableFrom(value.getClass());
    }

    public static boolean castToBooleanValue(Object value) {
        if (checkIsString(value)) {
            // "true" and "1" give true; any other string, including "TRUE", gives false.
            return value.equals("true") || value.equals("1");
        } else if (Boolean.class.isAssignableFrom(value.getClass())) {
            return (boolean) value;
        }

        return false;
    }


    public static boolean checkIsReferent(Object value) {
        // Any String or List is accepted, whatever its contents.
        return String.class.isAssignableFrom(value.getClass())
                || List.class.isAssignableFrom(value.getClass());
    }


    // ============ CONVERTS ============

    public static Map<String, Object> revertMapFromJSONArray(JSONArray childElements, VariableDefinitionVo def) {
        if (childElements != null) {
            Map<String, Object> result = new HashMap<>();

            for (int i = 0; i < childElements.length(); i++) {
                switch (def.getDefinition().getType()) {
                    case ENTITY:
                        JSONObject object = null;
                        try {
                            // Each element is read as text and parsed into an entity, then keyed
                            // by the value of the definition's entityKey alias. A later entity
                            // with the same key replaces an earlier one. Malformed elements are
                            // printed and skipped. Types other than ENTITY log an error for each
                            // element and leave the map empty.
                            object = new JSONObject(childElements.getString(i));
                            MobytVo entityValue = new MobytVo(object);
                            result.put(entityValue.getStringContentByAlias(def.getDefinition().getEntityKey()), entityValue);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        Log.e(TAG, "[ObjectConverterUtils][revertMapFromJSONArray] unsuported type : " + def.getDefinition().getType());
                        break;
                }
            }

            return result;
        }
        return null;
    }

    /**
     * Every scalar type keeps the element's string form, while ENTITY elements become JSONObject
     * instances rather than MobytVo. A JSONException raised by getString on a scalar type escapes
     * to the caller.
     */
    public static List<Object> revertFromJSONArray(JSONArray childElements, VariableDefinitionVo def) throws JSONException {
        if (childElements != null) {
            List<Object> resultList = new ArrayList<Object>();
            for (int i = 0; i < childElements.length(); i++) {
                try {
                    switch (def.getDefinition().getType()) {
                        case NUMBER:
                            // getString turns non-string elements into text, so the number 3.5 in
                            // the array is stored as "3.5".
                            resultList.add(childElements.getString(i));
                            break;
                        case DATE:
                            resultList.add(childElements.getString(i));
                            break;
                        case IMAGE:
                            resultList.add(childElements.getString(i));
                            break;
                        case LINK:
                            resultList.add(childElements.getString(i));
                            break;
                        case STRING:
                            resultList.add(childElements.getString(i));
                            break;
                        case BOOLEAN:
                            resultList.add(childElements.getString(i));
                            break;
                        case HTML:
                            resultList.add(childElements.getString(i));
                            break;
                        case REFERENT:
                            resultList.add(childElements.getString(i));
                            break;
                        case LOCATION:
                            resultList.add(childElements.getString(i));
                            break;
                        case ENTITY:
                            JSONObject object = null;
                            try {
                                object = new JSONObject(childElements.getString(i));
                                resultList.add(object);
                            } catch (JSONException e) {
                                // A malformed ENTITY element is printed and skipped instead of
                                // aborting the whole list.
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                } catch (NumberFormatException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }

            return resultList;
        }
        return null;
    }

    public static JSONArray convertMapToJSONArray(Map<String, Object> values, VariableDefinitionVo variable) {
        JSONArray result = new JSONArray();


        // Map keys are dropped, and the values are written in the map's iteration order. Each
        // entity is stored as serialized JSON text, the form revertMapFromJSONArray parses back.
        for (Object valueObject : values.values()) {
            switch (variable.getDefinition().getType()) {
                case ENTITY:
                    result.put(((MobytVo) valueObject).getJSON().toString());
                    break;
                default:
                    Log.e(TAG, "[ObjectConverterUtils][convertMapToJSONArray] unsuported type : " + variable.getDefinition().getType());
                    break;
            }

        }

        return result;
    }

    public static JSONArray convertToJSONArray(List<Object> values, VariableDefinitionVo variable) {
        JSONArray result = new JSONArray();


        for (Object valueObject : values) {
            switch (variable.getDefinition().getType()) {
                case NUMBER:
                    // NUMBER and BOOLEAN values are stored as strings, DATE values as epoch
                    // milliseconds (null if unparseable), and the other scalar types unchanged.
                    result.put(valueObject.toString());
                    break;
                case DATE:
                    result.put(ObjectConverterUtils.castToTimestamp(valueObject));
                    break;
                case IMAGE:
                    result.put(valueObject);
                    break;
                case LINK:
                    result.put(valueObject);
                    break;
                case STRING:
                    result.put(valueObject);
                    break;
                case BOOLEAN:
                    result.put(valueObject.toString());
                    break;
                case HTML:
                    result.put(valueObject);
                    break;
                case REFERENT:
                    result.put(valueObject);
                    break;
                case LOCATION:
                    result.put(valueObject);
                    break;
                case ENTITY:
                    // The entity is stored as a JSON string, which revertFromJSONArray turns back
                    // into a JSONObject.
                    result.put(((MobytVo) valueObject).getJSON().toString());
                    break;
                default:
                    break;
            }

        }

        return result;
    }

    // ============ VALUES ============
    public static boolean checkIsMap(Object obj, ObjectTypeEnum type) {
        // An empty map passes because no value fails; a non-map value always fails.
        if (Map.class.isAssignableFrom(obj.getClass())) {

            for (Object cur : ((Map) obj).values()) {
                if (!checkValue(cur, type)) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    public static boolean checkIsList(Object obj, ObjectTypeEnum type) {
        // An empty list passes because no element fails; a non-list value always fails.
        if (List.class.isAssignableFrom(obj.getClass())) {

            for (Object cur : (List) obj) {
                if (!checkValue(cur, type)) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    public static boolean checkValue(Object value, ObjectTypeEnum type) {
        switch (type) {
            case NUMBER:
                return checkIsNumeric(value);
            case DATE:
                return checkIsDate(value);
            case IMAGE:
                // TODO: mettre un filtre pour un vrai contrôle de l'url ??
                return checkIsString(value);
            case LINK:
                return checkIsUrl(value);
            case STRING:
                // STRING also accepts numbers, booleans and numeric strings, because
                // checkIsNumeric includes them.
                return checkIsString(value) || checkIsNumeric(value);
            case BOOLEAN:
                return checkIsBoolean(value);
            case HTML:
                return checkIsString(value);
            case REFERENT:
                return checkIsString(value);
            case LOCATION:
                return checkIsLocation(value);
            case ENTITY:
                // ENTITY is the only type that accepts null; every other check in this switch
                // rejects null.
                return value == null || IEntity.class.isAssignableFrom(value.getClass());

            default:
                return false;
        }
    }

    // ============ CASTS ============
    public static Object castValue(Object value) {
        if (value == null) {
            return null;
        }

        // The order matters. Referential items become their uid first. Then numeric values, which
        // include booleans and numeric strings, become doubles, so "1" and "true" both give 1.0. A
        // date string that also parses as a number therefore becomes a number.
        if (checkIsItemReferentiel(value)) {
            return castToKeyItemReferentielVo(value);
        }

        if (checkIsNumeric(value)) {
            return castToNumberValue(value);
        }

        if (checkIsDate(value)) {
            return castToDate(value);
        }

        // For a JsonArray, take the first index.
        if (value instanceof JSONArray) {
            try {
                // Returns the first element only. An empty array throws, the error is logged, and
                // the array itself is returned unchanged.
                return ((JSONArray) value).get(0);
            } catch (JSONException e) {
                Log.e(TAG, "[objectsIsEquals] value:" + value, e);
            }
        }

        return value;
    }

    public static boolean objectsIsEquals(Object value1, Object value2) {
        if (value1 != null) {
            // If either side is numeric, both sides are cast with a 0.0 default, so "5" matches 5
            // and a non-numeric or null other side is compared as 0.0.
            if (checkIsNumeric(value1) || checkIsNumeric(value2)) {
                return NumberUtils.compareTo(castToNumberValue(value1), castToNumberValue(value2)) == 0;
            }

            // Otherwise plain equals applies; a null value1 matches only a null value2.
            return value1.equals(value2);
        } else if (value1 == null && value2 == null) {
            return true;
        } else {
            return false;
        }
    }

    public static String castToString(Object value) {
        String valueStr = null;

        // List elements are joined with ", ". Referential items show their localized name, falling
        // back to their uid, and null elements are skipped. For example, a Paris item followed by
        // 3 gives "Paris, 3". An empty or all-null list returns null, not "".
        if (value != null && List.class.isAssignableFrom(value.getClass())) {
            for (Object childElement : (List) value) {
                String second;
                if (childElement != null) {
                    if (ItemReferentielVo.class.isAssignableFrom(childElement.getClass())) {
                        ItemReferentielVo item = (ItemReferentielVo) childElement;
                        if (item.getLocalizedName() != null) {
                            second = item.getLocalizedName();
                        } else {
                            second = item.getUid();
                        }
                    } else {
                        second = String.valueOf(childElement);
                    }

                    if (valueStr == null) {
                        valueStr = second;
                    } else {
                        valueStr = new StringBuilder(valueStr).append(", ").append(second).toString();
                    }
                }
            }
            return  valueStr;
        }

        if (value != null && JSONArray.class.isAssignableFrom(value.getClass())){
            try {
                // A one-element array holding a string is unwrapped to that string; any other
                // array falls through to String.valueOf, which gives its JSON text.
                if(((JSONArray) value).length() == 1 && ((JSONArray) value).get(0) instanceof String){
                    return ((JSONArray) value).getString(0);
                }
            } catch (JSONException e) {
                return null;
            }
        }

        if (value != null && value instanceof Date) {
            //TODO: a personnaliser avec format localisé.
            return DateUtils.getFomatedDate((Date) value);
        } else {
            // null becomes "" here, unlike the list branch, which returns null for an empty list.
            valueStr = (value != null) ? String.valueOf(value) : "";
        }

        return valueStr;
    }

    /**
     * Convert java object to string
     *
     * @param paramValue
     */
    public static String parseObjectToString(Object paramValue) {
        if (paramValue != null) {
            if (String.class.isAssignableFrom(paramValue.getClass())) {
                return (String) paramValue;
            } else if (List.class.isAssignableFrom(paramValue.getClass())) {
                // Elements are joined with a single space and no comma, for example [a, b] gives
                // "a b". An empty list returns null.
                List<Object> objects = (List<Object>) paramValue;
                String result = null;
                for (Object curObj : objects) {
                    if (result == null) {
                        result = curObj.toString();
                    } else {
                        result += " " + curObj;
                    }
                }
                return result;
            }
            return paramValue.toString();

        } else {
            return "";
        }
    }
    public static List<IEntity> convertToEntitiesList(Object res) {
        // A list is cast without checking its elements. A map is turned into a sorted list by
        // MobytsHelper. A single entity is wrapped in a new one-item list. Any other value returns
        // null.
        if (res instanceof List) {
            return (List<IEntity>) res;
        } else if (res instanceof Map) {
            return (MobytsHelper.castToSortedList((Map) res));
        } else if (res instanceof IEntity) {
            return new ArrayList<IEntity>() {{
                add((IEntity) res);
            }};
        } else if (res instanceof MobytListVo) {
            return ((MobytListVo) res).getCurrentEntities();
        }

        return null;
    }
}
