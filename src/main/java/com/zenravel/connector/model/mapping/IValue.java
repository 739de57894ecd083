package com.zenravel.connector.model.mapping;

import java.util.List;

/**
 * Champ Attribut du flux.
 *
 *
 */
public interface IValue {


	/**
	 * @return a list of field
	 */
	List<MappingValue> getValues();

	/**
	 * @return the fidtype
	 */
	Integer getFidtype();

	String getJs();

	/**
	 * May be null; MappingString always returns null.
	 */
	String getConcat();
}
