/*
 * Reflection helpers that collect the fields or methods declared by a class and by each of its
 * superclasses, walking getSuperclass until it returns null.
 */
package com.zenravel.client.android.mobyk.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnnotationUtils {
    public static List<Field> getAllFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        Class<?> tmpClass = clazz;
        while (tmpClass != null) {
            // getDeclaredFields includes private fields; subclass fields come first, and a
            // shadowed name appears once per declaring class.
            fields.addAll(Arrays.asList(tmpClass.getDeclaredFields()));
            tmpClass = tmpClass.getSuperclass();
        }
        return fields;
    }

    public static List<Method> getAllMethods(Class<?> clazz) {
        List<Method> fields = new ArrayList<>();
        Class<?> tmpClass = clazz;
        while (tmpClass != null) {
            // Only directly implemented interfaces are read, not the interfaces they extend, so an
            // implemented method can appear twice: once from the interface and once from the
            // class.
            for (Class<?> c : tmpClass.getInterfaces())
                fields.addAll(Arrays.asList(c.getDeclaredMethods()));
            fields.addAll(Arrays.asList(tmpClass.getDeclaredMethods()));
            tmpClass = tmpClass.getSuperclass();
        }
        return fields;
    }


}
