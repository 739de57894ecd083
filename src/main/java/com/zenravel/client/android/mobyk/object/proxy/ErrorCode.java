/*
 * Carries an error code of any type with an optional description and cause; the shorter
 * constructors leave the unset ones null.
 */
package com.zenravel.client.android.mobyk.object.proxy;

public class ErrorCode<T> {
	T mErrorCode;
	String mErrorDescription;
	Throwable mThrowable;
	
	public ErrorCode(T pErrorCode){
		mErrorCode = pErrorCode;
	}
	
	public ErrorCode(T pErrorCode,String pErrorDescription){
		mErrorCode = pErrorCode;
		mErrorDescription = pErrorDescription;
	}

	public ErrorCode(T pErrorCode,String pErrorDescription,Throwable pThrowable){
		mErrorCode = pErrorCode;
		mErrorDescription = pErrorDescription;
		mThrowable = pThrowable;
	}
	public T getErrorCode() {
		return mErrorCode;
	}

	public String getErrorDescription() {
		return mErrorDescription;
	}

	public Throwable getThrowable() {
		return mThrowable;
	}
	
	/**
	 * Prints only the code, so the code must be non-null here.
	 */
	@Override
	public String toString() {
		return mErrorCode.toString();
	}
}
