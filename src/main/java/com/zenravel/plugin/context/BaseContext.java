package com.zenravel.plugin.context;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.utils.AnnotationUtils;
import com.zenravel.plugin.context.model.VariableDefinitionVo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * Context definition of a plugin
 */
public abstract class BaseContext implements IContextContainer {

    /**
     * Log tag shared by every subclass; it keeps the name of the deprecated subclass.
     */
    public static final String TAG = "SimplePluginContext";

    /**
     * Uses only the last dot-separated segment of the key, e.g. "user.profile.name" gives "name".
     * A key made only of dots splits to an empty array, so null is returned.
     */
    private String extractKey(VariableDefinitionVo vo) {
        List<String> keyParams = Arrays.asList(vo.getKey().split("\\."));

        if (keyParams.size() > 0) {
            return keyParams.get(keyParams.size() - 1);
        }
        return null;
    }

    @Override
    public Object getValueInVariable(IMobyContext context, VariableDefinitionVo vo) {
        String key = extractKey(vo);
        if (key != null) {
            // Without a key nothing is looked up, and the result is null.
            return getValueInVariable(context, key);
        }
        return null;
    }

    @Override
    public boolean putValueInVariable(IMobyContext context, Object value, VariableDefinitionVo vo) {
        String key = extractKey(vo);
        // Returns false with no setter call when no key can be extracted.
        return key != null && putValueInVariable(context, value, key);
    }

    @Override
    public void clearValueInVariable(IMobyContext context, VariableDefinitionVo vo) {
        String key = extractKey(vo);
        if (key != null) {
            clearValueInVariable(context, key);
        }
    }

    /**
     * Retrieve a context value by searching first for one of his getter method
     *
     * @param context the current context
     * @param key     the key in variable
     * @return the value
     */
    public Object getValueInVariable(IMobyContext context, String key) {
        try {
            // Scans the annotated methods of the runtime class, so subclasses declare their
            // accessors with Definition. The first GET method whose key matches is invoked.
            for (Method meth : AnnotationUtils.getAllMethods(this.getClass())) {
                //Retrieve direct annotations
                if (meth.isAnnotationPresent(Definition.class)) {
                    Definition ann = meth.getAnnotation(Definition.class);

                    if (ann != null) {
                        Log.e(TAG, "TEST " + ann.key());
                        Log.e(TAG, ann.type().name());

                        if (ann.key().equals(key) && ann.type() == MethodType.GET) {
                            // A GET method must take exactly one parameter, the context.
                            return meth.invoke(this, context);
                        }
                    }
                }
            }
        } catch (InvocationTargetException | IllegalAccessException ite) {
            // Invocation failures are logged and the method returns null, the same as when no
            // getter matches.
            Log.e(TAG, ite.getLocalizedMessage(), ite);
        }

        return null;
    }

    /**
     * Clear a context value by calling every matching clear method
     *
     * @param context the current context
     * @param key     the key in variable
     */
    public void clearValueInVariable(IMobyContext context, String key) {
        try {
            // Unlike get and put, this does not stop at the first match: every CLEAR method with
            // the key is called. An invocation failure ends the loop.
            for (Method meth : AnnotationUtils.getAllMethods(this.getClass())) {
                Definition ann = meth.getAnnotation(Definition.class);

                if (ann != null && ann.key().equals(key) && ann.type() == MethodType.CLEAR) {
                    // A CLEAR method must take exactly one parameter, the context.
                    meth.invoke(this, context);
                }
            }
        } catch (InvocationTargetException | IllegalAccessException ite) {
            Log.e(TAG, ite.getLocalizedMessage(), ite);
        }
    }

    /**
     * Put a context value by searching first for one of his setter method
     *
     * @param context the current context
     * @param value   the value
     * @param key     the key in variable
     * @return true if a setter was called
     */
    public boolean putValueInVariable(IMobyContext context, Object value, String key) {
        try {
            for (Method meth : AnnotationUtils.getAllMethods(this.getClass())) {
                Definition ann = meth.getAnnotation(Definition.class);

                if (ann != null && ann.key().equals(key) && ann.type() == MethodType.SET) {
                    // A SET method must take the context, then the value. Only the first match is
                    // called.
                    meth.invoke(this, context, value);
                    return true;
                }
            }
        } catch (InvocationTargetException | IllegalAccessException ite) {
            Log.e(TAG, ite.getLocalizedMessage(), ite);
        }

        // Reached when no setter matches or the call failed.
        return false;
    }

    public enum MethodType {
        /**
         * Get method annotation
         */
        GET,
        /**
         * Set method annotation
         */
        SET,
        /**
         * Clear method annotation
         */
        CLEAR
    }

    /**
     * Runtime retention is required because the methods are found by reflection at run time.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Definition {
        /**
         * Key definition
         *
         * @return key definition
         */
        String key();

        /**
         * Type of method
         *
         * @return method type from list {@link MethodType}
         */
        MethodType type();
    }

}
