/*
 * States an element can be drawn in, each tied to a lowercase string key.
 */
package com.zenravel.client.android.mobyk.view.element;

public enum ElementStateTypeEnum {

    NORMAL("normal"),
    SELECTED("selected"),
    PROMPT("prompt");

    private final String mValue;

    private ElementStateTypeEnum(String v) { mValue = v; }

    public String getValue() {
        return mValue;
    }
}
