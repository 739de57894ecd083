/*
 * Carries an API failure as a Throwable, holding a category, a numeric or string error code, an
 * optional server message and an optional wrapped cause. The numeric code is the category's own
 * code unless a constructor or setter supplies another, and serverErrorMessage starts as an empty
 * string in every constructor.
 */
package com.zenravel.mk_commons_plugin.api;

public class ApiError extends Throwable {

    //#region Enums
    public enum ApiErrorType{
        /**
         * Each category's code becomes mErrorCode in the constructors that take a type.
         */
        unknownError(9456),
        serverError(9458);

        private final int mCode;

        ApiErrorType(int code) {
            mCode = code;
        }

        public int getCode(){
            return mCode;
        }
    }
    //#endregion

    //#region Properties
    private Throwable internalError;
    private ApiErrorType errorType;
    private String errorCodeString;
    private int mErrorCode;
    private String serverErrorMessage;
    //#endregion

    //#region Constructors
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * The wrapped Throwable is kept only in internalError and is not passed to super, so getCause
     * and getMessage of this object return null.
     */
    public ApiError(Throwable internalError, ApiErrorType errorType) {
        this.internalError = internalError;
        this.errorType = errorType;
        this.serverErrorMessage = "";
        mErrorCode = errorType.getCode();
    }

    public ApiError(String message, ApiErrorType errorType){
        super(message);
        this.errorType = errorType;
        this.serverErrorMessage = "";
        mErrorCode = errorType.getCode();
    }

    /**
     * The category is forced to serverError while the numeric code is the caller's, not
     * serverError's own 9458.
     */
    public ApiError(String message, int errorCode) {
        super(message);
        this.errorType = ApiErrorType.serverError;
        this.serverErrorMessage = "";
        mErrorCode = errorCode;
    }

    /**
     * Only the string code is set; mErrorCode keeps the int default 0 unless setmErrorCode is
     * called.
     */
    public ApiError(String message, String errorCodeString) {
        super(message);
        this.errorType = ApiErrorType.serverError;
        this.serverErrorMessage = "";
        this.errorCodeString = errorCodeString;
    }

    public ApiError(String message, String errorCodeString, String serverMessage) {
        this(message, errorCodeString);
        this.serverErrorMessage = serverMessage;
    }

    public ApiError(Throwable th) {
        this(th, ApiErrorType.unknownError);
    }
    //#endregion

    //#region Getters / Setters
    public void setmErrorCode(int mErrorCode) {
        this.mErrorCode = mErrorCode;
    }

    public String getErrorCodeString() {
        return errorCodeString;
    }

    public void setErrorCodeString(String errorCodeString) {
        this.errorCodeString = errorCodeString;
    }

    public String getServerErrorMessage() {
        return serverErrorMessage;
    }

    public void setServerErrorMessage(String serverErrorMessage) {
        this.serverErrorMessage = serverErrorMessage;
    }

    public Throwable getInternalError() {
        return internalError;
    }

    public void setInternalError(Throwable internalError) {
        this.internalError = internalError;
    }

    public ApiErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ApiErrorType errorType) {
        this.errorType = errorType;
    }
    //#endregion
}
