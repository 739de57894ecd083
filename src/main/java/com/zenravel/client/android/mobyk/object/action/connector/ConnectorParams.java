/*
 * Groups the mapped arguments passed to a connector with an optional language code. Instances are
 * built from a JSON array, from a list, or from a Parcel, and are written back to a Parcel as lang
 * followed by the argument list.
 */
package com.zenravel.client.android.mobyk.object.action.connector;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * CONNECTOR PARAMS
 *
 *
 */
public class ConnectorParams implements Parcelable {

	private static final String TAG = "ConnectorParams";
    
    /**
     * The list starts empty so the JSON constructor can append to it. The list-taking constructors
     * and setArgs replace it with the caller's own list, which is stored as given, not copied.
     */
    private List<MappingArg> args = new ArrayList<MappingArg>();
    private String lang;
    
    
    public ConnectorParams(Parcel in){
    	
    	lang = in.readString();
    	// readArrayList rebuilds each MappingArg through its CREATOR using this class's loader.
    	// The read order must match writeToParcel.
    	args = in.readArrayList(getClass().getClassLoader());
    	
    }
	public ConnectorParams(List<MappingArg> args,String lang){
		this.args = args;
		this.lang = lang;
	}
	
	
	public ConnectorParams(List<MappingArg> args){
		this.args = args;
	}
	
	
	/**
	 * Each array element must be an object holding a mappingArg object, otherwise JSONException
	 * stops parsing. lang is left null on this path.
	 */
	public ConnectorParams(JSONArray json) throws JSONException{
		for (int i = 0; i < json.length(); i++) {
        	JSONObject mapArgObj = json.getJSONObject(i);
        	MappingArg ma = new MappingArg(mapArgObj.getJSONObject("mappingArg"));
        	args.add(ma);
        }
	}
    
    
    /**
     * @return the lang
     */
    public String getLang() {
        return lang;
    }
    /**
     * @param lang the lang to set
     */
    public void setLang(String lang) {
        this.lang = lang;
    }
    /**
     * @return the args
     */
    public List<MappingArg> getArgs() {
        return args;
    }
    /**
     * @param args the args to set
     */
    public void setArgs(List<MappingArg> args) {
        this.args = args;
    }
    
    
    // / !!!! Parcelable Implementation

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        
        dest.writeString(lang);
        dest.writeList(args);
            
    }

    public static final Parcelable.Creator<ConnectorParams> CREATOR = new Parcelable.Creator<ConnectorParams>() {
        public ConnectorParams createFromParcel(Parcel p) {
            return new ConnectorParams(p);
        }

        public ConnectorParams[] newArray(int size) {
            return new ConnectorParams[size];
        }
    };
    

    @Override
    public int describeContents() {
        return 0;
    }

}
