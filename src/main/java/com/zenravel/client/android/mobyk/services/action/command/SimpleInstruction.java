/*
 * Base class for instructions that take their inputs and give their outputs through annotated
 * fields. The three-argument execute stores the caller's listener and params, copies values from
 * the plugin, module and view parameter maps into @Parameter fields, then calls the subclass's
 * abstract execute with a listener that accepts exactly one outcome. On success, commandSuccess
 * adds every @Result field to the event map, merges it into the caller's PARAM_EVENTS and notifies
 * the caller. On failure, commandFailed sends an error map instead. Both of these read the
 * listener and params stored by execute, so execute must run first.
 */
package com.zenravel.client.android.mobyk.services.action.command;

import android.app.Activity;
import android.content.Context;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.exception.PluginError;
import com.zenravel.client.android.mobyk.object.proxy.ErrorCode;
import com.zenravel.client.android.mobyk.utils.AnnotationUtils;
import com.zenravel.client.android.mobyk.utils.IntentUtils;
import com.zenravel.client.android.mobyk.utils.ObjectConverterUtils;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.module.MobyController;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SimpleInstruction implements IInstructionExecutor {

    /**
     * Runtime retention is required because commandSuccess finds these fields with getAnnotation
     * while running; the key names the event-map entry the field's value is written to.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Result {
        String key();
    }

    /**
     * Marks a field that execute fills in; the key is looked up in each of the three parameter
     * maps.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Parameter {
        String key();
    }

    /**
     * Both are set by the three-argument execute and read later by commandSuccess and
     * commandFailed; they stay null until execute has run.
     */
    private IInstructionListener mListener;
    private Map<String, Object> mParams;

    /**
     * Listener handed to the subclass, which must call exactly one of these methods, once; the
     * no-map success and the two-argument failures delegate to the fuller forms.
     */
    public interface SimpleInstructionListener {
        void receiveSuccess();

        void receiveSuccess(HashMap<String, Object> eventParams);

        void receiveFailure(int code, String formatMessage);

        void receiveFailure(int code, String formatMessage, Throwable error);

        void receiveFailure(String code, String formatMessage);

        void receiveFailure(String code, String formatMessage, Throwable error);
    }

    /**
     * Converts the value to the field's type for double, boolean, Date and String fields through
     * ObjectConverterUtils. For any other type, such as int or a list, the value is returned
     * unchanged and must already fit the field for field.set to accept it.
     */
    @SuppressWarnings("rawtypes")
    public static Object castDataToEquivalent(Object value, Field field) {

        if (field.getType() == Double.class || field.getType() == double.class) {
            return ObjectConverterUtils.castToDoubleValue(value);
        } else if (field.getType() == Boolean.class || field.getType() == boolean.class) {
            return ObjectConverterUtils.castToBooleanValue(value);
        } else if (field.getType() == Date.class) {
            return ObjectConverterUtils.castToDate(value);
        } else if (field.getType() == String.class) {
            return ObjectConverterUtils.castToString(value);
        } else if (field.getType() == Date.class) {
            return ObjectConverterUtils.castToDate(value);
        }

        return value;
    }

    /**
     * Throws MobyKException unless the context itself implements IMobyActivity; otherwise returns
     * that activity's Activity.
     */
    public Activity getCurrentActivity(IMobyContext context) throws MobyKException {

        if (!(context instanceof IMobyActivity)) {
            throw new MobyKException("This is not an Context Activity");
        }

        IMobyActivity myActivity = (IMobyActivity) context;
        return myActivity.getActivity();
    }

    /**
     * Sends the show-loader intent tagged with this class name; pair it with unlockCurrentScreen,
     * which sends the stop intent with the same tag.
     */
    public void lockCurrentScreen(Context context) {
        IntentUtils.sendShowLoaderIntent(context, this.getClass().getName());
    }

    /**
     * this method will help you to unlock the screen when your command is
     * complete
     *
     * @param context
     */
    public void unlockCurrentScreen(Context context) {
        IntentUtils.sendStopLoaderIntent(context, this.getClass().getName());
    }

    @Override
    public void execute(IMobyContext context, Map<String, Object> params, IInstructionExecutor.IInstructionListener mListener) {

        this.mListener = mListener;
        this.mParams = params;

        // Each of the three maps is optional and becomes null when its key is missing; the field
        // scan below is skipped when all three are absent.
        @SuppressWarnings("unchecked")
        final HashMap<String, Object> pluginParams = params.get("PARAM_PLUGIN_PARAMS") != null
                ? (HashMap<String, Object>) params.get("PARAM_PLUGIN_PARAMS") : null;

        @SuppressWarnings("unchecked")
        final HashMap<String, List<ElementViewInterface>> viewParams = params.get("PARAM_PLUGIN_VIEW_PARAMS") != null
                ? (HashMap<String, List<ElementViewInterface>>) params.get("PARAM_PLUGIN_VIEW_PARAMS") : null;

        @SuppressWarnings("unchecked")
        final HashMap<String, MobyController> moduleParams = params.get("PARAM_PLUGIN_MODULE_PARAMS") != null
                ? (HashMap<String, MobyController>) params.get("PARAM_PLUGIN_MODULE_PARAMS") : null;

        if (pluginParams != null || viewParams != null || moduleParams != null) {
            List<Field> fields = AnnotationUtils.getAllFields(this.getClass());

            // Each @Parameter field checks the plugin, module and view maps in that order. When a
            // key is in several maps the later one wins: a view value overwrites a module value,
            // which in turn overwrites a plugin value.
            for (Field field : fields) {
                Parameter parameter = field.getAnnotation(Parameter.class);
                if (parameter != null) {
                    // Plugin values go through castDataToEquivalent, while module values below are
                    // set as they are.
                    if (pluginParams != null && pluginParams.containsKey(parameter.key())) {
                        field.setAccessible(true);

                        try {
                            field.set(this, castDataToEquivalent(pluginParams.get(parameter.key()), field));
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }

                    if (moduleParams != null && moduleParams.containsKey(parameter.key())) {
                        field.setAccessible(true);

                        try {
                            field.set(this, moduleParams.get(parameter.key()));
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }

                    if (viewParams != null && viewParams.containsKey(parameter.key())) {
                        field.setAccessible(true);
                        try {

                            // Where the view list lands depends on the field type. A field that
                            // accepts a List (List, Collection or Object) gets the whole list. A
                            // field that accepts a Map gets a map from each element's uid to the
                            // element, with later elements replacing earlier ones that share a
                            // uid. Any other field gets the first element, and an empty list
                            // leaves it unchanged.
                            if (field.getType().isAssignableFrom(List.class)) {
                                field.set(this, viewParams.get(parameter.key()));
                            } else if (field.getType().isAssignableFrom(Map.class)) {
                                List<ElementViewInterface> viewElements = viewParams.get(parameter.key());
                                HashMap<String, ElementViewInterface> viewElementsMap = new HashMap<>();

                                for (ElementViewInterface elementView : viewElements) {
                                    viewElementsMap.put(elementView.getElementVo().getUid(), elementView);
                                }

                                field.set(this, viewElementsMap);
                            } else {
                                List<ElementViewInterface> viewElements = viewParams.get(parameter.key());
                                if (viewElements.size() > 0) {
                                    field.set(this, viewElements.get(0));
                                }
                            }


                        } catch (ClassCastException | IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // The subclass receives only the plugin parameter map, which may be null; the module and
        // view values reach it through the injected fields.
        execute(context, pluginParams, new SimpleInstructionListener() {

            // One flag is shared by all six callbacks, so a second call to any success or failure
            // method throws PluginError.
            private boolean mAlreadyCall = false;

            @Override
            public void receiveSuccess() {
                // A success without a map is treated as success with an empty event map.
                receiveSuccess(new HashMap<String, Object>());
            }

            @Override
            public void receiveSuccess(HashMap<String, Object> event) {

                if (mAlreadyCall) {
                    throw new PluginError("receiveSuccess/receiveFailure should only be called once. ");

                }

                mAlreadyCall = true;

                // The event is merged into the caller's existing PARAM_EVENTS map in place, or
                // becomes that entry when there is none; commandSuccess then merges again with the
                // @Result values.
                if (params.get("PARAM_EVENTS") != null) {
                    ((Map<String, Object>) params.get("PARAM_EVENTS")).putAll(event);
                } else {
                    params.put("PARAM_EVENTS", event);
                }

                commandSuccess(event);
            }

            @Override
            public void receiveFailure(int code, String formatMessage) {
                receiveFailure(code, formatMessage, null);
            }

            @Override
            public void receiveFailure(int code, String formatMessage, Throwable error) {

                if (mAlreadyCall) {
                    throw new PluginError("receiveSuccess/receiveFailure should only be called once. ");

                }

                mAlreadyCall = true;

                Map<String, Object> event = new HashMap<>();
                event.put("error_state", false);
                event.put("error_code", code);
                event.put("error_message", formatMessage);
                if (error != null)
                    event.put("error_detail", error);

                // The int code is wrapped in an ErrorCode before commandFailed; the String variant
                // below does the same with a String code.
                commandFailed(new ErrorCode<>(code), formatMessage, error);
            }

            @Override
            public void receiveFailure(String code, String formatMessage) {
                receiveFailure(code, formatMessage, null);
            }

            @Override
            public void receiveFailure(String code, String formatMessage, Throwable error) {

                if (mAlreadyCall) {
                    throw new PluginError("receiveSuccess/receiveFailure should only be called once. ");

                }

                mAlreadyCall = true;

                Map<String, Object> event = new HashMap<>();
                event.put("error_state", false);
                event.put("error_code", code);
                event.put("error_message", formatMessage);
                if (error != null)
                    event.put("error_detail", error);

                commandFailed(new ErrorCode<>(code), formatMessage, error);
            }
        });
    }

    public abstract void execute(IMobyContext context, Map<String, Object> params, SimpleInstructionListener instructionListener);

    protected void commandSuccess(HashMap<String, Object> event) {
        HashMap<String, Object> eventParams = new HashMap<>();
        if (event != null) {
            eventParams.putAll(event);
        }

        List<Field> fields = AnnotationUtils.getAllFields(this.getClass());

        for (Field field : fields) {
            Result result = field.getAnnotation(Result.class);
            if (result != null) {
                field.setAccessible(true);

                try {
                    eventParams.put(result.key(), field.get(this));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        // Merging in place lets the shared PARAM_EVENTS map see the results; when there is no
        // entry, this very map is stored and also handed to the listener.
        if (mParams.get("PARAM_EVENTS") != null) {
            ((Map<String, Object>) mParams.get("PARAM_EVENTS")).putAll(eventParams);
        } else {
            mParams.put("PARAM_EVENTS", eventParams);
        }

        mListener.receiveSuccess(eventParams);
    }

    /**
     * The error map holds the ErrorCode object itself under error_code, the message, and
     * error_detail only when a Throwable is given; error_state is false here.
     */
    protected void commandFailed(ErrorCode errorCode, String formatMessage, Throwable error) {

        Map<String, Object> event = new HashMap<>();
        event.put("error_state", false);
        event.put("error_code", errorCode);
        event.put("error_message", formatMessage);
        if (error != null)
            event.put("error_detail", error);

        mListener.receiveFailed(event);
    }
}
