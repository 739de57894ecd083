/*
 * Declares lookups that return the elements or attributes matching a cell identifier, optionally
 * relative to a given node.
 */
package com.zenravel.parser.model;

import com.zenravel.parser.exception.ParserException;

import java.util.List;

public interface Parser {

	List<?> getElements(String idCell, Object node) throws ParserException;

	List<?> getAttributes(String idCell, Object node) throws ParserException;

	List<?> getElements(String idCell) throws ParserException;

}
