package com.zenravel.plugin.drupal.enums;

/**
 * Enum where are stored all server types
 *
 */
public enum ServerType {
    /**
     * Declaration order sets ordinal() and values() order, so REST_SERVER is 0.
     */
    REST_SERVER, JSON_SERVER
}
