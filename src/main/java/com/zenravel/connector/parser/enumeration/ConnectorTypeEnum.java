/*
 * Feed formats in the parser package: RSS, XML and JSON, each with a fixed lowercase value.
 */
package com.zenravel.connector.parser.enumeration;

public enum ConnectorTypeEnum {

    RSS("rss"),XML("xml"),JSON("json");

    private final String value;

    ConnectorTypeEnum(String value) {

        this.value = value;
    }

    public String getValue() {
        return value;
    }


}
