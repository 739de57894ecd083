/*
 * Groups a connector's common, protocol and action settings into one object.
 */
package com.zenravel.connector.model.settings;

public interface IConnectorSetting {

    ICommonSetting getCommon();

    IProtocolSetting getProtocol();

    IActionSetting getAction();

}
