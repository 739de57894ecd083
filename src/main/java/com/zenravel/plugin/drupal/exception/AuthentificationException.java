package com.zenravel.plugin.drupal.exception;

public class AuthentificationException extends Exception {

	private static final long serialVersionUID = 1L;
	private int code;

	/**
	 * Constructor for AuthentificationException
	 * 
	 * @param message
	 *            the custom message error
	 * @param code
	 *            the code error (is possible to store other information)
	 */
	public AuthentificationException(String message, int code) {

		/*
		 * call superclass constructor
		 */
		super(message);

		/*
		 * storing code to this
		 */
		this.code = code;
	}

	/**
	 * The code is left at its default of 0 here, so getCode() cannot tell this case from an
	 * explicit code 0.
	 */
	public AuthentificationException(Exception e) {

		/*
		 * call superclass constructor
		 */
		super(e);
	}

	/**
	 * Get the exception error code.
	 * 
	 * @return the error code
	 */
	public int getCode() {

		return this.code;
	}
}
