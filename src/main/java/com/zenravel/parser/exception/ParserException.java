package com.zenravel.parser.exception;

/**
 * Exception to say that the parser is failed.
 */
public class ParserException extends Exception {

	/**
	 * Fixed so the serialized form stays compatible while the class shape is unchanged.
	 */
	private static final long serialVersionUID = -6003793805107132234L;

	/**
	 * Default constructor to define a parser exception.
	 *
  	 * @param _message The message you want to print.
	 */
	public ParserException(String _message) {
		super(_message);
	}
}
