/*
 * Maps the request type strings carried in action data to enum constants, and uses NONE for
 * anything it does not recognise.
 */
package com.zenravel.client.android.mobyk.object.action;

public enum RequestTypeEnum {
    NONE("NONE"), PLATFORM("PLATFORM"), CONTEXT("CONTEXT"), CONNECTOR("CONNECTOR"), INSTRUCTION("INSTRUCTION");

    private final String value;

    RequestTypeEnum(String value) {
        this.value = value;
    }

    /**
     * The comparison is case-sensitive against each constant's string; null or an unknown value
     * such as "platform" returns NONE rather than throwing.
     */
    public static RequestTypeEnum getRequestType(String value) {
        for (RequestTypeEnum roleEnum : RequestTypeEnum.values()) {
            if (roleEnum.getValue().equals(value)) {
                return roleEnum;
            }
        }
        return NONE;
    }

    public String getValue() {
        return value;
    }
}
