/*
 * Comparison operators, each with an int code and a string label. Both lookups scan in declaration
 * order and return UNKNOW when nothing matches.
 */
package com.zenravel.client.android.mobyk.enums;

public enum Operator {
    UNKNOW(-1, ""),
    LESS_THAN(0, "LESS"),
    GREATHER_THAN(1, "GREATER"),
    EQUALS(2, "EQUAL"),
    LIKE(3, "LIKE"),
    DIFFERENT(4, "DIFFERENT"),
    BETWEEN(5, "BETWEEN"),
    AROUND(6, "AROUND"),
    STARTBY(7, "STARTS_BY"),
    /**
     * The codes jump from 7 to 15, so getOperator(10) returns UNKNOW.
     */
    LESS_OR_EQUAL_THAN(15, "LESS_EQUAL"),
    GREATHER_OR_EQUAL_THAN(16, "GREATER_EQUAL"),
    EMPTY(17, "EMPTY"),
    CONTAINS(18, "CONTAINS"),
    IS_NULL(19, "IS_NULL")
    ;

    private final int value;
    private final String label;

    private Operator(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
    
    /**
     * 
     * @param value
     * @return Operator
     */
    public static Operator getOperator(int value){
        for(Operator operator : values()){
            if( operator.getValue() == value){
                return operator;
            }
        }
        return UNKNOW;
    }
    
    
    /**
     * 
     * @param value
     * @return Operator
     */
    public static Operator getOperator(String value){
        // Exact, case-sensitive label match, so "equal" does not find EQUALS. "" returns UNKNOW
        // through its own label, and null also returns UNKNOW because equals is called on the
        // label.
        for(Operator operator : values()){
            if( operator.getLabel().equals(value) ){
                return operator;
            }
        }
        return UNKNOW;
    }
}
