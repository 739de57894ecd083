/*
 * Numbered content sources with a lookup by number and a direct comparison against a raw number.
 */
package com.zenravel.client.android.mobyk.enums;

public enum ContentSource {
	
    RELATIVE(-2), UNKNOW(-1), STATIC(0), DYNAMIC(1), ELEMENT(2), USER(3), ARGUMENT(4), CONTEXT(5), APPLICATION(6), RESULT_ACTION(7);

    private final int value;

    private ContentSource(int protocole) {
        this.value = protocole;
    }

    public int getValue() {
        return value;
    }

    public static ContentSource getSource(int source) {
        for (ContentSource type : values()) {
            if (type.getValue() == source) {
                return type;
            }
        }
        // Unmatched numbers fall back to STATIC, not UNKNOW, so getSource(9) returns STATIC.
        return STATIC;
    }

    /**
     * Compares the raw int without a lookup, so is(9) is false on every constant.
     */
    public boolean is(int source){
        return value == source;
    }
}
