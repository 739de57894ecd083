// Stand-in for Firebase Realtime Database's DataSnapshot: values as HashMap/ArrayList/String/Long/Double/Boolean, or mapped to a bean.
package com.google.firebase.database;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataSnapshot {

    private final Object mNode;

    DataSnapshot(Object node) {
        mNode = node;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(walk(mNode, path));
    }

    public Object getValue() {
        return toJava(mNode);
    }

    public <T> T getValue(Class<T> valueType) {
        try {
            return (T) convert(getValue(), valueType);
        } catch (Exception e) {
            // A failed conversion surfaces as a plain RuntimeException wrapping the cause, whereas
            // Firebase throws its DatabaseException.
            throw new RuntimeException("Failed to convert value to " + valueType.getName(), e);
        }
    }

    static Object walk(Object node, String path) {
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (node instanceof JSONObject) {
                node = ((JSONObject) node).opt(key);
            } else if (node instanceof JSONArray && key.matches("\\d+")) {
                node = ((JSONArray) node).opt(Integer.parseInt(key));
            } else {
                return null;
            }
        }
        return node;
    }

    private static Object toJava(Object node) {
        if (node instanceof JSONObject) {
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) node).keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = toJava(((JSONObject) node).opt(key));
                if (value != null) {
                    map.put(key, value);
                }
            }
            return map.isEmpty() ? null : map;
        }
        // Only JSON arrays become lists; a JSON object keyed "0", "1", … stays a map, whereas
        // Firebase turns such integer-keyed nodes into a list.
        if (node instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                list.add(toJava(((JSONArray) node).opt(i)));
            }
            return list.isEmpty() ? null : list;
        }
        if (node instanceof Integer || node instanceof Long) {
            return ((Number) node).longValue();
        }
        if (node instanceof Number) {
            double d = ((Number) node).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) ? (Object) (long) d : (Object) d;
        }
        return node == JSONObject.NULL ? null : node;
    }

    private static Object convert(Object value, Type type) throws Exception {
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[] {Object.class, Object.class};
        if (value == null || raw == Object.class) {
            return value;
        }
        if (value instanceof Number && (raw == int.class || raw == Integer.class)) {
            return ((Number) value).intValue();
        }
        if (value instanceof Number && (raw == long.class || raw == Long.class)) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number && (raw == double.class || raw == Double.class)) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number && (raw == float.class || raw == Float.class)) {
            return ((Number) value).floatValue();
        }
        if (value instanceof List && List.class.isAssignableFrom(raw)) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(convert(item, args[0]));
            }
            return list;
        }
        if (value instanceof Map && Map.class.isAssignableFrom(raw)) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put((String) e.getKey(), convert(e.getValue(), args[1]));
            }
            return map;
        }
        if (!(value instanceof Map)) {
            return raw.isPrimitive() ? value : raw.cast(value);
        }
        Constructor<?> constructor = raw.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object bean = constructor.newInstance();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            String key = (String) e.getKey();
            Method setter = null;
            // Setters are matched by name ignoring case, and annotations such as @PropertyName or
            // @Exclude are never read, unlike Firebase's class mapper.
            for (Method m : raw.getMethods()) {
                if (m.getParameterTypes().length == 1 && m.getName().equalsIgnoreCase("set" + key)) {
                    setter = m;
                }
            }
            if (setter != null) {
                setter.invoke(bean, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
                continue;
            }
            try {
                // Any declared field, private ones included, is written through setAccessible,
                // while Firebase maps only public fields.
                Field field = raw.getDeclaredField(key);
                field.setAccessible(true);
                field.set(bean, convert(e.getValue(), field.getGenericType()));
            } catch (NoSuchFieldException nsfe) {
                Log.w("DataSnapshot", "No setter/field for " + key + " found on class " + raw.getName());
            }
        }
        return bean;
    }
}
