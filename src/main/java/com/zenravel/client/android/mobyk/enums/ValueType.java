/*
 * Value types whose codes 0 to 7 match their declaration order. The code lookup returns null
 * outside that range.
 */
package com.zenravel.client.android.mobyk.enums;

public enum ValueType {

    TYPE_VALUE_TXT(0), TYPE_VALUE_DATE(1), TYPE_VALUE_BOOL(2), TYPE_VALUE_NUMERIC(3), TYPE_VALUE_LOCATION(4), TYPE_VALUE_NOW(5), TYPE_VALUE_USER_POSITION(6), TYPE_VALUE_REFERENTIEL(7);

    private final int value;

    private ValueType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ValueType getValueType(int type) {
        for (ValueType t : values()) {
            if (t.getValue() == type) {
                return t;
            }
        }
        return null;
    }

    /**
     * Compares a raw int directly with no lookup, so is(8) is false on every constant.
     */
    public boolean is(int value){
        return value == this.value;
    }
}
