/*
 * Builds the argument list for a connector request from the mapping arguments configured on an
 * action. When the action paginates by token and a next-page token is given, a "pageToken"
 * argument comes first. After it comes one argument per mapping, in the configured order.
 */
package com.zenravel.appconnector.util;

import com.zenravel.appconnector.mobyk.ConnectorAction;
import com.zenravel.appconnector.mobyk.MappingArg;
import com.zenravel.connector.model.ArgumentValue;
import com.zenravel.connector.model.RequestParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Provide builder methods for RequestParam object.
 */
public class RequestParamFactory {

    public static RequestParam buildParams(final ConnectorAction action, final String tokenPageSuivante) {

        final RequestParam requestParam = new RequestParam();

        final List<ArgumentValue> listArguments;

        final List<MappingArg> listMappingArg =
                action.getConnectorParams().getArgs();

        listArguments = new ArrayList<ArgumentValue>();

        // Prepare connector paginate.
        if ("token".equals(action.getConnectorPaginate())) {
            // On a first page the token is null, so no pageToken argument is added.
            if (tokenPageSuivante != null) {
                ArgumentValue nomArg = new ArgumentValue();
                nomArg.setName("pageToken");
                nomArg.setValue(tokenPageSuivante);
                listArguments.add(nomArg);
            }
        }

        for (final MappingArg mapping : listMappingArg) {
            ArgumentValue nomArg = new ArgumentValue();
            nomArg.setName(mapping.getArgumentName());

            // JSON arrays are sent as their JSON text. Every other translated value has its
            // toString placed between double quotes as is, so abc becomes "abc" and 5 becomes "5".
            if(mapping.getValue().getTranslated() instanceof JSONArray) {
                nomArg.setValue(mapping.getValue().getTranslated().toString());
            } else {
                nomArg.setValue("\"" + mapping.getValue().getTranslated().toString() + "\"");
            }

            listArguments.add(nomArg);
        }

        requestParam.setArguments(listArguments);

        return requestParam;
    }

}
