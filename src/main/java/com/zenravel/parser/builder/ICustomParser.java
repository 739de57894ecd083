package com.zenravel.parser.builder;

import com.zenravel.parser.model.Parser;

import java.util.List;

/**
 * Hook to format one node of a cell in a custom way, with the parser that produced it.
 */
public interface ICustomParser {

	/**
	 * @param nodeValue : node to custom formate
	 * @param refField : referent of the field
	 * @param idCell : the identifier of the cell
	 */
	public void executeCustom(Parser parser, Object nodeValue, List<String> refField, String idCell);

}
