/*
 * Base for REST protocol settings. Subclasses supply the URL, method, content type, data type and
 * security values. The name is fixed to the REST constant's name, and toString lists all five
 * supplied values.
 */
package com.zenravel.connector.model.protocol;

import com.zenravel.connector.model.settings.IProtocolSetting;

public abstract class IRestProtocolSetting implements IProtocolSetting {

    public abstract String getUrl();

    public abstract String getMethod();

    public abstract String getContentType();

    public abstract String getDataType();

    public abstract String getSecurity();

    public String getName() {
        return ProtocolEnum.REST.name();
    }

    @Override
    public String toString() {
        return "RestProtocolSetting [method=" + getMethod() + ", contentType=" + getContentType()
                + ", dataType=" + getDataType() + ", security=" + getSecurity()
                + ", url=" + getUrl() + "]";
    }
}
