/*
 * Lists the link kinds, each with a string value equal to its constant name. is matches that value
 * exactly and returns false for null.
 */
package com.zenravel.connector.model.protocol;

public enum LinkTypeEnum {
    MOBYT("MOBYT"),
    ARGUMENT("ARGUMENT"),
    UNIVERSAL("UNIVERSAL");

    private String value;

    LinkTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public boolean is(String value) {
        if (value != null && this.value.equals(value)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return value;
    }

}
