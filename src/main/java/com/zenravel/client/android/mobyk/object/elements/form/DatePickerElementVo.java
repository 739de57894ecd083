/*
 * Date and time picker form element. At construction it parses optional start and end date content
 * paths and fixes the string format of its content. The format follows modeDate (DATE, HOUR or
 * DATETIME, with DATE when absent) unless the definition gives contentDateFormat explicitly.
 * modeDate itself stays in elementJSON and is read on each getModeDate call.
 */
package com.zenravel.client.android.mobyk.object.elements.form;

import android.util.Log;

import com.zenravel.client.android.mobyk.enums.ElementType;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.path.ContentPathVo;

import org.json.JSONException;
import org.json.JSONObject;

public class DatePickerElementVo extends AbstractAccessoryRowFormElementVo {

	private static final String TAG = "DatePickerVo";
		
	/**
	 * These are the modeDate values the constructor compares against; time-only mode is stored as
	 * "HOUR".
	 */
	public static String DATE_PICKER_TYPE_DATE = "DATE";
	
	public static String DATE_PICKER_TYPE_TIME = "HOUR";
	
	public static String DATE_PICKER_TYPE_DATE_TIME = "DATETIME";
	
	
	protected ContentPathVo startDatePath = null;

	protected ContentPathVo endDatePath = null;

	protected String contentDateFormat;
	
	public DatePickerElementVo(JSONObject definitionJSON) throws MobyKException {
		super(definitionJSON);
		try {
		 
			if(definitionJSON.getJSONObject(typeName).has("startDatePath")){
				startDatePath = new ContentPathVo(definitionJSON.getJSONObject(typeName).getJSONObject("startDatePath"));
			}

			if(definitionJSON.getJSONObject(typeName).has("endDatePath")){
				endDatePath = new ContentPathVo(definitionJSON.getJSONObject(typeName).getJSONObject("endDatePath"));
			}

			// For example, modeDate "DATETIME" gives "MM/dd/yyyy HH:mm", and a mode matching none
			// of the three constants gets "MM/dd/yyyy H".
			if(getModeDate().equals(DatePickerElementVo.DATE_PICKER_TYPE_DATE)){
				contentDateFormat = "MM/dd/yyyy";
			}else if(getModeDate().equals(DatePickerElementVo.DATE_PICKER_TYPE_DATE_TIME)){
				contentDateFormat = "MM/dd/yyyy HH:mm";
			}else if(getModeDate().equals(DatePickerElementVo.DATE_PICKER_TYPE_TIME)){
				contentDateFormat = "HH:mm";
			}else{
				contentDateFormat = "MM/dd/yyyy H";
			}
			// isNull is true both for a missing key and for a JSON null, so only a real value
			// replaces the mode-based default.
			if(!definitionJSON.getJSONObject(typeName).isNull("contentDateFormat")){
				contentDateFormat = definitionJSON.getJSONObject(typeName).getString("contentDateFormat");
			}
			
			
		} catch (JSONException e) {
			throw new MobyKException(e.getMessage(), e);
		}
	}

	public ContentPathVo getEndDatePath() {
		return endDatePath;
	}

	public ContentPathVo getStartDatePath() {
		return startDatePath;
	}
	
	@Override
	public ElementType getType() {
		return ElementType.DATE_PICKER;
	}
	
	/**
	 * Recupere modeDate qui correspond au mode de la date
	 * 
	 * @return String
	 */
	public String getModeDate(){
		try {
			if (elementJSON.getJSONObject(typeName).has("modeDate")){
				return elementJSON.getJSONObject(typeName).getString("modeDate");
			}
		} catch (JSONException e) {
			Log.e(TAG, "[getModeDate] failed to get modeDate", e);
		}
		// Also returned after a read error has been logged.
		return DatePickerElementVo.DATE_PICKER_TYPE_DATE; //par defaut
	}

	/**
	 * Updates only the JSON. contentDateFormat was computed in the constructor and is not
	 * recalculated here, so call setContentDateFormat to keep the two aligned.
	 */
	public void setModeDate(String modeDate) {
		try {
			if(elementJSON.getJSONObject(typeName) != null){
				elementJSON.getJSONObject(typeName).put("modeDate", modeDate);				
			}

		} catch (JSONException e) {
			Log.e(TAG, "[setModeDate] failed to set modeDate " +  modeDate, e);
		}
	}

	public String getContentDateFormat() {
		return contentDateFormat;
	}

	public void setContentDateFormat(String contentDateFormat) {
		this.contentDateFormat = contentDateFormat;
	}

}
