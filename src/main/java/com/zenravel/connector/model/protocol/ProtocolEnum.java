/*
 * The two protocol kinds; their names feed the settings' getName.
 */
package com.zenravel.connector.model.protocol;

public enum ProtocolEnum {
    REST, SOAP
}
