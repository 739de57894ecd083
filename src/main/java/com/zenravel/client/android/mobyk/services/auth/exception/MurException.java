/*
 * Checked exception for authentication failures that carries a type, BAD_LOGIN or UNKNOW_ERROR,
 * and an integer code; the constructor that takes a cause leaves the code at 0.
 */
package com.zenravel.client.android.mobyk.services.auth.exception;

/**
 * Specific Exception for MurAuthenticateActionService Exceptions
 */
public class MurException extends Exception {

	MurExceptionType mType;
	int mCode = 0;

	public MurException(String detailMessage, int code, MurExceptionType murExceptionType ) {
		super(detailMessage);
		mType = murExceptionType;
		mCode = code;
	}

	public MurException(String detailMessage, Throwable cause, MurExceptionType murExceptionType) {
		super(detailMessage, cause);
		mType = murExceptionType;
	}

	public enum MurExceptionType {
		BAD_LOGIN, UNKNOW_ERROR
	}

}
