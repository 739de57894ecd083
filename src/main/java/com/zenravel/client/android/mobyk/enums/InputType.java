package com.zenravel.client.android.mobyk.enums;

/**
 * Input type of an input field element ("inputType" of the element JSON).
 */
public enum InputType {
    DEFAULT(0), PASSWORD(1);

    private final int value;

    private InputType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static InputType getType(int type) {
        for (InputType t : values()) {
            if (t.getValue() == type) {
                return t;
            }
        }
        return DEFAULT;
    }
}
