/*
 * Builds a Parser over JSON or XML text, with failures surfacing as ParserException.
 */
package com.zenravel.parser.service;

import com.zenravel.parser.exception.ParserException;
import com.zenravel.parser.model.Parser;

public interface IParserFactory {

	Parser createJsonParser(String jsonContent) throws ParserException;

	Parser createXmlParser(String xmlContent) throws ParserException;

}
