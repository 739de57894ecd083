package com.zenravel.connector.model.mapping;

/**
 * Propriétés diverses d'un flux.
 *
 */
public class MappingProperties {

}
