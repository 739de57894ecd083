/*
 * Maps each home-page controller slot to a string key, and toString returns that key text, which
 * is spelled exactly like the constant's name.
 */
package com.zenravel.application.utils;

public enum ControllersMapKeys {
    CATERGORIES("CATERGORIES"),
    SEARCH("SEARCH"),
    HEADER("HEADER"),
    PROMO("PROMO"),
    FOOTER("FOOTER"),
    STORE("STORE"),
    ORDER("ORDER"),
    NEWS("NEWS"),
    PROMOTIONAL_GAME("PROMOTIONAL_GAME"),
    AUTOCOMPLETE_CATEGORY("AUTOCOMPLETE_CATEGORY"),
    AUTOCOMPLETE_STORE("AUTOCOMPLETE_STORE"),
    AUTOCOMPLETE_HEADER("AUTOCOMPLETE_HEADER"),
    AUTOCOMPLETE_HISTORY("AUTOCOMPLETE_HISTORY");


    private final String text;
    private ControllersMapKeys(final String text) {
        this.text = text;
    }
    @Override
    public String toString() {
        return text;
    }

}
