/*
 * Minimal protocol contract; the REST and SOAP bases return their protocol name.
 */
package com.zenravel.connector.model.settings;

public interface IProtocolSetting {
    String getName();
}
