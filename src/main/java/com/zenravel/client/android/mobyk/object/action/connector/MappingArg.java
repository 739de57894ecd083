/*
 * Pairs an argument name with the filter value that supplies it, for use in a connector's
 * parameter list. It is read from the JSON keys argument and value, and it travels through Parcels
 * as the name followed by the value.
 */
package com.zenravel.client.android.mobyk.object.action.connector;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenravel.client.android.mobyk.object.action.filter.FilterValueVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * MAPPING ARGUMENT
 *
 *
 */
public class MappingArg implements Parcelable {

    
    protected FilterValueVo valueArgument;

    protected String argument;
    
    /**
     * Both keys are optional and leave their fields null when absent. When value is present it
     * must be a JSON object, otherwise JSONException is thrown.
     */
    public MappingArg(JSONObject json) throws JSONException{
        if(json.has("argument")){
            this.argument = json.getString("argument");
        }
        if(json.has("value")){
            this.setValueArgument(new FilterValueVo(json.getJSONObject("value")));
        }
        
    }
    
    public MappingArg(String argument, FilterValueVo valueArgument) {
        super();
        this.argument = argument;
        this.valueArgument = valueArgument;
    }
    
    
    public FilterValueVo getValueArgument() {
        return valueArgument;
    }
    /**
     * @param valueArgument the valueArgument to set
     */
    public void setValueArgument(FilterValueVo valueArgument) {
        this.valueArgument = valueArgument;
    }
    



	/**
	 * @return the argument
	 */
	public String getArgument() {
		return argument;
	}


	/**
	 * @param argument the argument to set
	 */
	public void setArgument(String argument) {
		this.argument = argument;
	}
	
	
	@Override
    public int describeContents() {
        return 0;
    }

    // / !!!! Parcelable Implementation

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	// The write order name then value must match the Parcel constructor. A null valueArgument
    	// is written as a null marker and read back as null.
    	dest.writeString(argument);
        dest.writeParcelable(valueArgument, flags);
    }

    public static final Parcelable.Creator<MappingArg> CREATOR = new Parcelable.Creator<MappingArg>() {
        public MappingArg createFromParcel(Parcel p) {
            return new MappingArg(p);
        }

        public MappingArg[] newArray(int size) {
            return new MappingArg[size];
        }
    };

    public MappingArg(Parcel in) {
    	argument = in.readString();
        valueArgument = in.readParcelable(getClass().getClassLoader());
    }
}
