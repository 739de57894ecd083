/*
 * Maps view operation names to types. Each constant pairs a short upper-case name with a dotted
 * name. getOperationType accepts either form and falls back to NONE.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.view;

public enum ViewOperationTypeEnum {

    /**
     * NONE has empty names and is returned for any unmatched input.
     */
    NONE("", ""),
    SET_VISIBILITY("SET_VISIBILITY", "core.view.setVisibility"),
    MOVE("MOVE", "core.view.move"),
    RESIZE("RESIZE", "core.view.resize"),
    RESET_ELEMENT("RESET_ELEMENT", "core.view.resetElement"),
    SET_CONTENT("SET_CONTENT", "core.view.setContent"),
    SET_FONT_STYLE("SET_FONT_STYLE", "core.view.setFontStyle"),
    SET_BACKGROUND("SET_BACKGROUND", "core.view.setBackground"),
    SET_BACKGROUND_VIEW("SET_BACKGROUND_VIEW", "core.view.setBackgroundView"),
    SET_BACKGROUND_CELL("SET_BACKGROUND_CELL", "core.view.setBackgroundCell"),
    REFRESH_DISPLAY("REFRESH_DISPLAY", "core.view.refreshDisplay"),
    PUT_TAGS("PUT_TAGS", "core.view.putTags"),
    REMOVE_TAGS("REMOVE_TAGS", "core.view.removeTags"),
    /**
     * This constant's dotted name is under core.ui, not core.view, so lookups must use exactly
     * that string.
     */
    PUT_PARAMS("PUT_PARAMS", "core.ui.updateChildView"),;

    private final String value;
    private final String value2;

    ViewOperationTypeEnum(String value, String value2) {
        this.value = value;
        this.value2 = value2;
    }

    public String getValue() {
        return value;
    }

    public String getValue2() {
        return value2;
    }

    /**
     * Scans the constants in declaration order and returns the first whose short or dotted name
     * equals the input. For example, "MOVE" and "core.view.move" both give MOVE. A null input
     * matches nothing and gives NONE, and so does an empty string, which matches NONE first.
     */
    public static ViewOperationTypeEnum getOperationType(String value) {
        for (ViewOperationTypeEnum type : ViewOperationTypeEnum.values())
            if (type.getValue().equals(value) || type.getValue2().equals(value))
                return type;
        return NONE;
    }



}
