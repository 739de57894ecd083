/*
 * Fills the subclass's fields marked with the Setting annotation from the plugin settings while
 * the object is being built. The constructor reads every field found for the class, looks each
 * annotated key up in the plugin's settings, and sets the field by reflection.
 */
package com.zenravel.client.android.mobyk.plugin;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.PluginError;
import com.zenravel.client.android.mobyk.exception.SettingsException;
import com.zenravel.client.android.mobyk.utils.AnnotationUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Fills the fields annotated with {@link Setting} from the settings of the plugin.
 */
public abstract class SettingsHelper {

    private final static String TAG = "SettingsHelper";

    protected abstract String getPluginId();

    public SettingsHelper(IMobyContext context) {
        // Runs inside the superclass constructor, so getPluginId must not rely on subclass fields,
        // and subclass field initializers run after this and would replace injected values.
        final List<Field> fields = AnnotationUtils.getAllFields(this.getClass());
        for (Field field : fields) {
            final Setting annotation = field.getAnnotation(Setting.class);
            if (annotation != null) {
                field.setAccessible(true);
                try {
                    field.set(this, context.getSettingsAccessor().getCustomSettingsObject(getPluginId(), annotation.key()));
                } catch (SettingsException e) {
                    // A missing setting is only logged, so the field keeps its default value.
                    Log.e(TAG, e.getLocalizedMessage(), e);
                } catch (IllegalAccessException e) {
                    throw new PluginError(e.getMessage(), e);
                }
            }
        }
    }

    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Setting {
        public String key();
    }
}
