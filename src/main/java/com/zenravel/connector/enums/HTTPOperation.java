/*
 * The six HTTP verbs that HttpClientConnect maps to request objects.
 */
package com.zenravel.connector.enums;

public enum HTTPOperation
{
    GET,
    POST,
    PUT,
    DELETE,
    HEAD,
    OPTIONS
}
