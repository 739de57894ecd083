/*
 * Maps the integer source codes 0 to 3, which Argument.type holds, to named constants.
 */
package com.zenravel.appconnector.mobyk.enumeration;

public enum ContentSource
{
    STATIC   (0),
    DYNAMIC (1),
    ELEMENT (2),
    USER (3);


    private final int value;

    ContentSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ContentSource getSource(int value){

        for (ContentSource source : ContentSource.values()) {
            if (source.getValue() == value) {
                return source;
            }
        }
        // Unknown codes such as 7 resolve to STATIC rather than null.
        return ContentSource.STATIC;
    }

    public boolean is(int source){
        return this.value == source;
    }
}
