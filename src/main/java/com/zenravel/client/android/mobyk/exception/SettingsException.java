/*
 * Checked exception for settings lookups, tagged with whether the setting was missing or had the
 * wrong type; the tag is put in front of the message.
 */
package com.zenravel.client.android.mobyk.exception;

public class SettingsException extends Exception {
    public enum Type {
        NOT_FOUND,
        BAD_TYPE
    }


    private final Type mType;

    public SettingsException(Type type, String message) {
        super(message);
        mType = type;
    }

    /**
     * With a type the text becomes, for example, "NOT_FOUND : theme"; a null type leaves the plain
     * message.
     */
    public String getMessage() {
        if (mType != null) {
            return mType.toString() + " : " + super.getMessage();
        }
        return super.getMessage();
    }
}
