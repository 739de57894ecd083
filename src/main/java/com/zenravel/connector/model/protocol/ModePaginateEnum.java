/*
 * Lists the three pagination modes with their lowercase values. is matches a string exactly and
 * case-sensitively, and returns false for null.
 */
package com.zenravel.connector.model.protocol;

public enum ModePaginateEnum {
    ITEM("item"),
    PAGE("page"),
    TOKEN("token");

    private String value;

    ModePaginateEnum(String value) {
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
