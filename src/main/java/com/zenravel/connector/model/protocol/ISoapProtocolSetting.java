/*
 * Base for SOAP protocol settings; it only fixes the name to SOAP and gives a constant toString
 * text.
 */
package com.zenravel.connector.model.protocol;

import com.zenravel.connector.model.settings.IProtocolSetting;

public abstract class ISoapProtocolSetting implements IProtocolSetting {

    public String getName() {
        return ProtocolEnum.SOAP.name();
    }

    @Override
    public String toString() {
        return "SoapProtocolSetting";
    }
}
