/*
 * Scope of a navigation action, parsed from the "scope" string; getScopeType compares against each
 * constant's value and falls back to NEW for an unknown or null string.
 */
package com.zenravel.client.android.mobyk.object.action;

/**
 * This enum defines the different scope types of the action.
 */
public enum ActionScopeType {
    NEW ("NEW"),
    COPY ("COPY"),
    SHARE ("SHARE");

    private final String value;

    ActionScopeType(String pValue) {
        value = pValue;
    }

    public String getValue() {
        return value;
    }

    public static ActionScopeType getScopeType(String pValue) {
        for (ActionScopeType scope : ActionScopeType.values()) {
            if (scope.getValue().equals(pValue)) {
                return scope;
            }
        }
        return NEW;
    }

}
