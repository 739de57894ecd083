/*
 * Builds the map of custom request values for a connector call from request parameters,
 * configuration settings and universal fields. For a search action only the declared search
 * arguments are taken from the request, plus the page token when pagination is by token; otherwise
 * every request argument is taken. Each common-setting parameter with a link then gets a value
 * from universal fields, the request, the settings or its default, in that order of preference,
 * keyed by the parameter's name. An optional delegate may then replace the whole map.
 */
package com.zenravel.connector.helper;

import android.content.Context;

import com.zenravel.connector.exception.ConnectorException;
import com.zenravel.connector.model.Parameter;
import com.zenravel.connector.model.SearchArgument;
import com.zenravel.connector.model.action.ISearchActionSetting;
import com.zenravel.connector.model.protocol.ConnectorFieldUniversel;
import com.zenravel.connector.model.protocol.ModePaginateEnum;
import com.zenravel.connector.model.settings.IConnectorSetting;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class ArgumentsBuilder {

    //=========================== ATTRIBUTES ===========================================================

    protected ArgumentHelper parametersHelper;
    /**
     * Configuration-side values; also resolves defaults written as "$name".
     */
    private ArgumentHelper settingsHelper;
    protected IConnectorSetting config;
    /**
     * Stored by reference, and build puts the page token into it, so a map passed to
     * setUniversalFields is changed in place.
     */
    private HashMap<String,Object> universalFields;
    private ICustomDelegate delegate;

    //=========================== GETTER / SETTER ======================================================

    public void setSettings(IArgumentHelper settingsHelper) {
        this.settingsHelper = new ArgumentHelper(settingsHelper);
    }

    public void setParameters(IArgumentHelper connectorHelper) {
        this.parametersHelper = new ArgumentHelper(connectorHelper);
    }

    public void setConfig(IConnectorSetting config)
    {
        this.config = config;
    }

    public void setUniversalFields(HashMap<String,Object> universalFields)
    {
        this.universalFields = universalFields;
    }

    public void setCustomDelegate(ICustomDelegate delegate)
    {
        this.delegate = delegate;
    }

    //=========================== METHODS ==============================================================

    public HashMap<String,Object> build(Context context) throws ConnectorException {
        // Retrieve the parameters
        HashMap<String,Object> parameters = new HashMap<>();
        // A null or non-search action takes the else branch, which copies every request argument
        // unfiltered.
        if(config.getAction() instanceof ISearchActionSetting){
            ISearchActionSetting sAction = (ISearchActionSetting) this.config.getAction();
            for (SearchArgument arg : sAction.getArguments()) {
                // Copies only arguments that the action declares and the request actually
                // contains; absent ones are left out rather than stored as empty.
                if(arg!= null && this.parametersHelper.hasArgumentByName(arg.getName())){
                    parameters.put(arg.getName(), this.parametersHelper.getValueByName(arg.getName()));
                }
            }

            if(ModePaginateEnum.TOKEN.is(sAction.getModePaginate())){
                if(universalFields == null)
                {
                    universalFields = new HashMap<>();
                }

                // The token is stored even when the request has none, and then it is the empty
                // string from getValueByName.
                universalFields.put(ConnectorFieldUniversel.PAGE_TOKEN.getValue(),
                                    this.parametersHelper.getValueByName(ConnectorFieldUniversel.PAGE_TOKEN.getValue()));
            }
        } else {
            parameters.putAll(parametersHelper.getAllArgs());
        }

        // Retrieve the custom field
        HashMap<String,Object> customParameters = new HashMap<>();
        // Without a common setting the result is an empty map and the delegate is not called.
        if(this.config.getCommon() != null) {
            for (Parameter parameter : this.config.getCommon().getParameters()) {
                if (parameter != null && parameter.getLink() !=null ) {
                    String key = parameter.getLink() !=null ? parameter.getLink().getKeyString() : null;
                    Object value;
                    //check if the value is in universal fields
                    if (parameter.getLink().isUniversal() && universalFields != null && parameter.getLink().getKey() != null ) {
                        value = universalFields.get(parameter.getLink().getKey().toString());
                    } else if (key != null && parameters.containsKey(key)) {
                        // First check in the parameter
                        value = parameters.get(key);

                        // Determine the value with the link
                        if (parameter.getLink() != null && parameter.getLink().getExtra() != null) {
                            // Expects the request value to be a String "lat,lon": for
                            // "48.85,2.35", LAT gives "48.85" and LON gives "2.35". A value that
                            // does not split into exactly two parts is kept whole.
                            if (parameter.getLink().getExtra().equals("LON")) {
                                String[] sections = ((String) parameters.get(key)).split(",");
                                if(sections.length == 2) {
                                    // We have longitude
                                    value = sections[1];
                                }
                            } else if (parameter.getLink().getExtra().equals("LAT")) {
                                String[] sections = ((String) parameters.get(key)).split(",");
                                if(sections.length == 2) {
                                    // We have latitude
                                    value = sections[0];
                                }
                            }
                        }
                    } else if (this.settingsHelper.hasArgumentByName(parameter.getName())) {
                        // Secondly check in the arguments value if no value in the parameter
                        value = this.settingsHelper.getValueByName(parameter.getName());
                    } else {
                        // Use the default value
                        value = getDefaultValue(parameter);
                    }

                    // A repeated parameter name overwrites the earlier entry.
                    customParameters.put(parameter.getName(), value);
                }
            }
            if(this.delegate != null)
            {
                // The returned map replaces the built one, and the common setting's uid is passed
                // as the version.
                customParameters = this.delegate.modifyContext(context, this.config.getCommon().getUid(), parameters, customParameters);
            }
        }
        return customParameters;
    }

    /**
     * A default starting with "$" names a setting: "$lang" yields setting lang as a String when
     * present, otherwise the default object itself. A null default yields an empty string.
     */
    private Object getDefaultValue(Parameter parameter) {
        if(parameter.getDefaultValue()!=null)
        {
            String value = parameter.getDefaultValue().toString();
            if(this.settingsHelper!= null && StringUtils.startsWith(value,"$"))
            {
                String name = value.substring(1, value.length());
                if(settingsHelper.hasArgumentByName(name))
                {
                    value = settingsHelper.getStringByName(name);
                    return value;
                }
            }
            return parameter.getDefaultValue();
        }else {
            return "";
        }
    }

}
