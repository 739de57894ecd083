package com.zenravel.plugin.drupal.exception;

/**
 * Message and code live in their own fields and are never passed to Exception. getMessage()
 * therefore returns null for the first two constructors and the cause's toString() for those
 * taking an exception. Read getErrorMessage() instead.
 */
public class DrupalException extends Exception {

	private static final long serialVersionUID = 1L;
	private int mErrorCode;
	private String mMessage;

	// server exception / technical exception
	private boolean errorServer;

	/**
	 * Constructor for DrupalException (Drupal Error: exception from server or
	 * technical exception).
	 * 
	 * @param errorMessage
	 *            the custom error message
	 * @param errorCode
	 *            the code (if the error is 404, you can store "404" in integer
	 *            format).
	 */
	public DrupalException(String errorMessage, int errorCode, boolean errorServer) {

		this.errorServer = errorServer;
		this.mErrorCode = errorCode;
		this.mMessage = errorMessage;
	}

	/**
	 * Constructor for DrupalException (Drupal Error: exception from server or
	 * technical exception).
	 * 
	 * @param errorMessage
	 *            the custom error message
	 * @param errorCode
	 *            the code (if the error is 404, you can store "404" in integer
	 *            format).
	 */
    public DrupalException(String errorMessage, int errorCode) {

        // This constructor, and the one taking a message, code and exception, leave errorServer
        // false unless setErrorServer changes it.
        this.mErrorCode = errorCode;
        this.mMessage = errorMessage;
    }

	/**
	 * Constructor for DrupalException (Drupal Error: exception from server or
	 * technical exception).
	 * 
	 * @param errorMessage
	 *            the custom error message
	 * @param errorCode
	 *            the code error (is possible to store other information)
	 * @param exception
	 *            in case of casting exception prefer set this exception here.
	 */
	public DrupalException(String errorMessage, int errorCode, Exception exception) {

		/*
		 * call superclass constructor
		 */
		super(exception);

		/*
		 * storing datas into this.
		 */
		this.mErrorCode = errorCode;
		this.mMessage = errorMessage;

	}

	/**
	 * Constructor for DrupalException (Drupal Error: exception from server or
	 * technical exception).
	 * 
	 * @param errorMessage
	 *            the custom error message
	 * @param errorCode
	 *            the code error (if the error is 404, you can store "404" in
	 *            integer format).
	 * @param errorServer
	 *            whether the error is caused by the server
	 * @param exception
	 *            in case of casting exception prefer set this exception here.
	 */
	public DrupalException(String errorMessage, int errorCode, boolean errorServer, Exception exception) {

		/*
		 * call superclass constructor
		 */
		super(exception);

		/*
		 * storing datas into this.
		 */
		this.errorServer = errorServer;
		this.mErrorCode = errorCode;
		this.mMessage = errorMessage;
	}

	/**
	 * Get the value if it is technical or server exception
	 * 
	 * @return true if the error comes from the server.
	 */
	public boolean isErrorServer() {

		return this.errorServer;
	}

	/**
	 * Get the drupal exception error code.
	 * 
	 * @return the error code
	 */
	public int getErrorCode() {

		return this.mErrorCode;
	}

	/**
	 * Get error message.
	 * 
	 * @return String
	 *
	 */
	public String getErrorMessage() {

		return this.mMessage;
	}


	/**
	 * This is the only field that can change after construction.
	 */
	public void setErrorServer(boolean errorServer) {
		this.errorServer = errorServer;
	}

}
