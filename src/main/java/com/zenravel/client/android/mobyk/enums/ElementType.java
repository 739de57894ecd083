/*
 * Element types, each with an int code and a string reference, resolvable from either one. Both
 * lookups return null when nothing matches; unlike most of these enums, there is no fallback
 * constant.
 */
package com.zenravel.client.android.mobyk.enums;

public enum ElementType {

    /**
     * These three constants all have the ref "", so getElementType("") returns CUSTOM because it
     * is declared first. Codes 0 and 1 are unassigned and resolve to null.
     */
    CUSTOM(-3, ""), UNKNOW(-2, ""), NAV_ELEMENT(-1, ""),
    // Static
    LABEL(2, "Label"), IMAGE(3, "Image"), BUTTON(4, "Button"), INPUTFIELD(5, "InputField"), SEARCHBOX(6, "SearchBox"), RECT(7, "Rect"),
    // Interaction
    COMBO_BOX(8, "Combobox"), TEXT_AREA(9, "TextArea"), DATE_PICKER(10, "DatePicker"),
    //Other
    LOCALISATION(11, "Localisation"), SWITCH(12,"Switch"), CHILD(13, "ChildView") ;

    private final int value;
    private final String labelRef;

    private ElementType(int value, String labelRef) {
        this.value = value;
        this.labelRef = labelRef;
    }

    public int getValue() {
        return this.value;
    }

    public String getRef() {
        return this.labelRef;
    }

    /**
     * @param id
     * @return ElementType
     */
    public static ElementType getElementType(int id) {
        // Linear scan by code; an unknown id, for example 1, gives null.
        for (ElementType type : values()) {
            if (type.getValue() == id) {
                return type;
            }
        }
        return null;
    }

    /**
     * @param ref
     * @return ElementType
     */
    public static ElementType getElementType(String ref) {
    	// The null guard makes a null ref return null. The match is case-sensitive, so "label"
    	// does not find LABEL.
    	if(ref != null){
            for (ElementType type : values()) {
                if (ref.equals(type.getRef())) {
                    return type;
                }
            }
    	}
        return null;
    }
}
