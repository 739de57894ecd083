/*
 * Two mapping targets, the mobyt feed and the referent feed, each returning its uppercase value
 * string from getVal.
 */
package com.zenravel.connector.parser.enumeration;

/**
 * La class MappingType<br>
 */
public enum MappingType {

    FEED_MOBYT("MOBYT"),
    FEED_REFERENT("REFERENT");

    private String val;

    MappingType(String val)
    {
        this.val = val;
    }

    public String getVal()
    {
        return this.val;
    }

}
