package com.zenravel.client.android.mobyk.object.action.instruction;

/**
 * Enum containing all instruction possible values
 * AND the linked parser to use for each.
 */
public enum InstructionTypeEnum {
    CONTEXT("context"),
    VIEW("view"),
    ACTION("action"),
    PLUGIN("plugin");

    /**
     * Parser key, which is the constant name in lower case: VIEW gives "view".
     */
    private final String mParser;

    private InstructionTypeEnum(String parser) {
        this.mParser = parser;
    }

    public String getParser() {
        return mParser;
    }
}
