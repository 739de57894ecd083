/*
 * Names the generic request fields (start, max, page token, language) and gives each its key
 * string. is compares a string exactly and case-sensitively, and returns false for null.
 */
package com.zenravel.connector.model.protocol;

public enum ConnectorFieldUniversel {
    START("start"),
    MAX("max"),
    PAGE_TOKEN("pageToken"),
    LANG("lang");

    private String value;

    ConnectorFieldUniversel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public boolean is(String value) {
        if (this.value != null && this.value.equals(value)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return value;
    }
}
