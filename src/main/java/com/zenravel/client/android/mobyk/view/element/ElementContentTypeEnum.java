/*
 * Names which content of an element is meant, each kind keyed by a string marker.
 */
package com.zenravel.client.android.mobyk.view.element;

public enum ElementContentTypeEnum {

    VALUE("$value"),
    LABEL("$label"),
    PROMPT("$prompt"),
    NONE("");

    private final String value;

    private ElementContentTypeEnum(String v) {
        value = v;
    }

    public String getValue() {
        return value;
    }

    /**
     * Linear search by marker: "$label" gives LABEL, while an unknown marker such as "$foo", or
     * null, falls back to NONE.
     */
    public static ElementContentTypeEnum getValueType(String value) {
        for (ElementContentTypeEnum v : ElementContentTypeEnum.values()) {
            if (v.getValue().equals(value))
                return v;
        }

        return NONE;
    }
}
