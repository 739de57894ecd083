/*
 * Codes the two mobyt kinds as the integers 0 and 1. is compares a boxed integer with that code
 * and returns false for null.
 */
package com.zenravel.connector.parser.enumeration;

public enum MobytTypeEnum {
    MOBYT_CONTENT(0),
    MOBYT_PROFIL(1);

    private int value;

    MobytTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean is(Integer state) {
        if (state != null && state.equals(value)) {
            return true;
        }
        return false;
    }

}
