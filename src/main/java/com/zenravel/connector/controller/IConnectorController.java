/*
 * Declares the single call a connector controller provides: from three numeric arguments, a
 * connector setting and a request parameter it yields a MakeResponse, or fails with a connector,
 * HTTP or data exception.
 */
package com.zenravel.connector.controller;

import com.zenravel.connector.exception.ConnectorException;
import com.zenravel.connector.exception.DataException;
import com.zenravel.connector.exception.HttpException;
import com.zenravel.connector.model.RequestParam;
import com.zenravel.connector.model.pojo.response.MakeResponse;
import com.zenravel.connector.model.settings.IConnectorSetting;

public interface IConnectorController {
    MakeResponse makeCall(Integer drupal, Integer page, Integer entityType, IConnectorSetting configuration, RequestParam rq) throws ConnectorException, HttpException, DataException;
}
