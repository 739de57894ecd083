/*
 * Hooks through which code specific to one implementation adjusts a connector call. In
 * ArgumentsBuilder.build, modifyContext receives the filtered request parameters and the built
 * custom map.
 */
package com.zenravel.connector.helper;

import android.content.Context;

import com.zenravel.connector.model.pojo.response.MakeResponse;
import com.zenravel.connector.user.IUserSession;

import java.util.HashMap;

/**
* This interface is intended to allow implementation specific code to alter
* the input arguments.
*
* */

public interface ICustomDelegate {

    /**
     * Its return value becomes the result of ArgumentsBuilder.build, so returning null makes build
     * return null; version is the common setting's uid.
     */
    HashMap<String,Object> modifyContext(Context context, String version, HashMap<String, Object> parameters, HashMap<String, Object> customParameters);

    MakeResponse updateResult(Context context, String version, HashMap<String, Object> parameters, String url, MakeResponse result);

    String makeCall(String version, HashMap<String, Object> parameters, IUserSession session);

    void updateQueryParams(String version, HashMap<String, Object> parameters);

    void updateFormParams(String version, HashMap<String, Object> parameters);

    void updateHeaderParams(String version, HashMap<String, String> parameters);

}
