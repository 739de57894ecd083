/*
 * Names a connector to call, together with its argument list and a pagination string, and carries
 * them across Parcels and clones. The JSON constructor reads only the uid and the parameters.
 * connectorPaginate stays null on that path and is set only by the three-argument constructor or
 * the setter.
 */
package com.zenravel.client.android.mobyk.object.action.connector;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectorAction implements Parcelable,Cloneable {

    private String connectorUid;
    private ConnectorParams connectorParams;
    private String connectorPaginate;


    public ConnectorAction(final String connectorUid, final ConnectorParams connectorParams,String paginate) {
        this.connectorUid = connectorUid;
        this.connectorParams = connectorParams;
        this.connectorPaginate = paginate;
    }

    public ConnectorAction() {

    }
    
    
    
    /**
     * Both keys are optional and leave their fields null when absent. connectorParams must be a
     * JSON array whose entries each wrap a mappingArg object.
     */
    public ConnectorAction(JSONObject json) throws JSONException{
        
        if(json.has("connectorUid")){
            this.connectorUid = json.getString("connectorUid");
        }
        
        if(json.has("connectorParams")){
            connectorParams = new ConnectorParams(json.getJSONArray("connectorParams"));
        }
        
        
    }
    

    public String getConnectorUid() {
        return this.connectorUid;
    }

    public ConnectorParams getConnectorParams() {
        return this.connectorParams;
    }

    public void setConnectorUid(String connectorUid) {
        this.connectorUid = connectorUid;
    }

    public void setConnectorParams(final ConnectorParams connectorParams) {
        this.connectorParams = connectorParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
	 * @return the connectorPaginate
	 */
	public String getConnectorPaginate() {
		return connectorPaginate;
	}

	/**
	 * @param connectorPaginate the connectorPaginate to set
	 */
	public void setConnectorPaginate(String connectorPaginate) {
		this.connectorPaginate = connectorPaginate;
	}

    @Override
    public String toString() {
        return "ConnectorAction [connectorUid=" + connectorUid + ", connectorParams=" + connectorParams
                + ", connectorPaginate=" + connectorPaginate + "]";
    }

	public static final Parcelable.Creator<ConnectorAction> CREATOR = new Parcelable.Creator<ConnectorAction>() {
        public ConnectorAction createFromParcel(Parcel p) {
            return new ConnectorAction(p);
        }

        public ConnectorAction[] newArray(int size) {
            return new ConnectorAction[size];
        }
    };

    // / !!!! Parcelable Implementation

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order uid, paginate, params must match the Parcel constructor. A null
        // connectorParams is written as a null marker and read back as null.
        dest.writeString(connectorUid);
        dest.writeString(connectorPaginate);
        dest.writeParcelable(connectorParams, flags);

    }

    public ConnectorAction(Parcel in) {
        connectorUid = in.readString();
        connectorPaginate = in.readString();
        // ConnectorParams is rebuilt through its CREATOR using this class's loader.
        connectorParams = in.readParcelable(getClass().getClassLoader());
    }

    /**
     * This is a shallow copy: the clone shares the same ConnectorParams instance, so changes to
     * its argument list show through both objects. The explicit assignments repeat what
     * super.clone already copied.
     */
    @Override
    public ConnectorAction clone() {
        ConnectorAction v = null;
        try {
            v = (ConnectorAction) super.clone();
        }
        catch (CloneNotSupportedException e) {
            // If the clone fails, the trace is printed and the method returns null instead of
            // throwing.
            e.printStackTrace(System.err);
        }
        if (v != null) {
        	v.connectorUid = this.connectorUid;
        	v.connectorParams = this.connectorParams;
        	v.connectorPaginate = this.connectorPaginate;
        }
        return v;
    }

}
