package com.zenravel.appconnector.controller;

import com.zenravel.appconnector.mobyt.customiser.IMobytCustomiser;
import com.zenravel.appconnector.model.mobyt.family.IFamily;
import com.zenravel.appconnector.settings.ConnectorSetting;
import com.zenravel.connector.exception.ConnectorException;
import com.zenravel.connector.helper.ICustomDelegate;
import com.zenravel.connector.model.RequestParam;
import com.zenravel.connector.model.pojo.response.MakeResponse;
import com.zenravel.connector.model.settings.Settings;
import com.zenravel.connector.user.IUserSession;
import com.zenravel.parser.builder.ICustomParser;

import java.util.HashMap;

/**
 * Applies every per-call input to the controller, then runs makeCall.
 */
public class ConnectorRequest {

	private ConnectorController controller;
	
	public ConnectorRequest(ConnectorController controller) {
		this.controller = controller;
	}


	/**
	 * Method to execute ConnectorController
	 *
	 * @param connectorId
	 *            connectorId to call
	 * @param start
	 *            start pagination
	 * @param max
	 *            max items
	 * @param parameters
	 *            parameters
	 * @param family
	 *            mobyt family to build mobyt
	 * @param settings
	 * @param delegate
	 *            delegate to set custom fields, called to get specific headers or
	 *            make complet call
	 * @param customParser
	 *            list custom parser, when retrieving parameters
	 * @param customiser
	 *            interface called in building mobyt
	 * @param userSession
	 *            object to customise building
	 * @return data
	 *
	 * @throws ConnectorException
	 */
	public MakeResponse executeConnector(Integer connectorId, Integer start, Integer max,
			ConnectorSetting connectorSetting, RequestParam parameters,
			IFamily family, Settings settings,
			ICustomDelegate delegate, HashMap<Integer, ICustomParser> customParser,
			IMobytCustomiser customiser, IUserSession userSession) throws ConnectorException {
		MakeResponse response = null;

		if (controller == null) {
			throw new ConnectorException(-23006,
					"ConnectorController not defined");
		}

		// Every setter runs even for null arguments, so a null clears the value left by an earlier
		// call on the same controller.
		controller.setMobytFamily(family);
		controller.setSettings(settings);
		controller.setCustomDelegate(delegate);
		controller.setCustomParser(customParser);
		controller.setMobytCustomiser(customiser);
		controller.setUserSession(userSession);
		controller.setConnectorSetting(connectorSetting);

		// connectorId is passed as taskCurrent. makeCall reads the connectorSetting argument, not
		// the field set above. Its exceptions propagate unchanged.
		response = controller.makeCall(connectorId, start, max, connectorSetting, parameters);

		return response;
	}
}
