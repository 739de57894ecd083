/*
 * Outcome of an operation: either a success carrying a result object, or a failure carrying an
 * error type, an ErrorCode and a message, with mState telling which. getResponseDescription turns
 * the outcome into a string-keyed map using the RESULT_* keys. The public constants also define
 * event names, event parameter keys, numeric error codes and error type strings.
 */
package com.zenravel.client.android.mobyk.object.proxy;

import java.util.HashMap;
import java.util.Map;

public class ResponseVo {
	/**
	 * State values are stored unboxed into the int mState, and isOk compares against STATE_OK
	 * numerically.
	 */
	public static final Integer STATE_OK = 0;
	public static final Integer STATE_KO =-1;
	
	public static final String EVENT_PARAMS_IS_BACKGROUND = "is-onbackground";
	
	//Events-----------------------------------------------------------------
	public static final String EVENT_ON_REQUEST_REFRESH = "onRequestRefresh";
	public static final String EVENT_ON_REQUEST_REFRESH_PROFILE = "onRequestRefreshProfile";
	public static final String EVENT_ON_REQUEST_NEXT_PAGE = "onRequestNextPage";
	public static final String EVENT_ON_REQUEST_OPEN_COMBOBOX = "onRequestOpenComboBox";
	public static final String EVENT_ON_FOOTER_IS_READY = "onFooterIsReady";
	public static final String EVENT_ON_CHANGE_HISTORY = "onChangeHistory";
	public static final String EVENT_PARAMS_TOTAL = "total";
	public static final String EVENT_PARAMS_MAX = "max";
	public static final String EVENT_PARAMS_START = "start";
	public static final String EVENT_PARAMS_ENTITIES = "entities";
	public static final String EVENT_PARAMS_CHAR = "character";
	public static final String EVENT_PARAMS_URL = "url";
	public static final String EVENT_PARAMS_VALUE = "value";
	public static final String EVENT_PARAMS_PHONE = "phone";
	public static final String EVENT_PARAMS_SELECTED_ENTITY = "selected_entity";
	public static final String EVENT_PARAMS_ENTITY_UID = "uid";
	public static final String EVENT_PARAMS_COLLECT_RESULT = "entity_uid";
	public static final String EVENT_PARAMS_CURRENT_BODY = "current_body";	
	public static final String EVENT_PARAMS_PREVIOUS_BODY = "previous_body";	
	public static final String EVENT_PARAMS_CURRENT_HISTORY = "current_history";
	public static final String EVENT_PARAMS_CURRENT_ELEMENT = "current_element";
	public static final String EVENT_PARAMS_CUSTOMBAR_CONTAINER = "custombar_container";
	public static final String EVENT_PARAMS_CUSTOMBAR_CONTROLLER = "custombar_controller";
	public static final String EVENT_PARAMS_PUSH_TOKEN = "push-token";
	
	public static final String EVENT_PARAMS_SELECTED_CHILD = "selectedChild";
	public static final String EVENT_PARAMS_SELECTED_CELL = "selectedCell";
	
	protected Object mResult;
	
	/**
	 * Numeric error codes; the int error constructor wraps them in an ErrorCode<Integer>.
	 */
	public static final int ERROR_UNABLE_TO_PUT_IN_CONTEXT = 800;
	
	public static final int ERROR_CODE_BAD_DATA = 705;
	public static final int ERROR_CODE_EVALID_EMAIL_ACCOUNT = 704;
	public static final int ERROR_CODE_INVALID_FORM = 703;
	public static final int ERROR_CODE_LOAD_MODULE_FAILED = 702;
	public static final int ERROR_CODE_SHARE_FAILED = 701;
	public static final int ERROR_BACK_FAILED = 706;
	public static final int ERROR_CODE_UKNOW = 600;
	public static final int ERROR_CODE_APP_NOT_INIT = 601;
	public static final int ERROR_CODE_BAD_CONTEXT = 602;
	public static final int ERROR_CODE_OPERATION_CANCELED = 603;
	public static final int ERROR_CODE_PERMISSION = 604;
	public static final int ERROR_CODE_BAD_TYPE = 801;
	public static final int MUR_ERROR_USER_NOT_LOGGED = 750;
	public static final int MUR_ERROR_RESPONSE_EXCEPTION = 751;
	
	public static final String ERROR_TYPE_INTERNAL = "internal_error";
	
	public static final String ERROR_TYPE_HTTP = "http_error";

	/**
	 * Keys of the map built by getResponseDescription; the state sits under "error_state" even for
	 * a success.
	 */
	public static final String RESULT_ERROR_TYPE = "error_type";
	public static final String RESULT_ERROR_DETAIL = "error_detail";
	public static final String RESULT_STATE = "error_state";
	protected String mErrorType;
	public static final String RESULT_ERROR_CODE = "error_code";
	protected ErrorCode mErrorCode;
	public static final String RESULT_ERROR_MESSAGE = "error_message";
	protected String mMessage;
	protected int mState;
	
	/**
	 * Success: the result is kept as given, and the error type, code and message stay null.
	 */
	public ResponseVo(Object pResult){
		mResult = pResult;
		mState = STATE_OK;
	}
	
	/**
	 * Failure with a plain int code, which is wrapped in a new ErrorCode<Integer>; the result
	 * stays null.
	 */
	public ResponseVo(String pErrorType,int pErrorCode, String pMessage){
		mErrorType = pErrorType;
		mErrorCode = new ErrorCode<Integer>(pErrorCode);
		mState = STATE_KO;
		mMessage = pMessage;
	}
	
	/**
	 * Failure with a ready ErrorCode, stored as given; the result stays null.
	 */
	public ResponseVo(String pErrorType,ErrorCode pErrorCode, String pMessage){
		mErrorType = pErrorType;
		mErrorCode = pErrorCode;
		mState = STATE_KO;
		mMessage = pMessage;
	}
	
	public boolean isOk(){
		return mState == STATE_OK;
	}
	
	public Map<String,Object> getResponseDescription(){
		Map<String,Object> retour = new HashMap<String,Object>();
		retour.put(RESULT_STATE, mState);
		// Error fields are added only on failure. For example, new ResponseVo(ERROR_TYPE_INTERNAL,
		// 705, "bad") gives error_state -1, error_type "internal_error", error_code as the
		// ErrorCode object wrapping 705 (not the int) and error_message "bad"; a success map holds
		// only error_state 0.
		if(!isOk()){
			retour.put(RESULT_ERROR_TYPE, mErrorType);
			retour.put(RESULT_ERROR_CODE, mErrorCode);
			retour.put(RESULT_ERROR_MESSAGE, mMessage);
		}
		return retour;
	}

	public Object getResult() {
		return mResult;
	}
	/**
	 * Null for a successful response.
	 */
	public ErrorCode getErrorCode() {
		return mErrorCode;
	}
}
