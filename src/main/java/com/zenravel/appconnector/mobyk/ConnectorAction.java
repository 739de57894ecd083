package com.zenravel.appconnector.mobyk;

/**
 * This object describes everything needed in order to launch a Connector:
 * - the connector unique identifier
 * - the connector parameters to send to the connector
 * - the pagination parameter
 */
public class ConnectorAction {
	/**
	 * All three fields start null and are filled only through the setters.
	 */
	private String connectorUid;
	private ConnectorParams connectorParams;
	private String connectorPaginate;
	
	/**
	 * Returns the connector uid
	 */
	public String getConnectorUid() {
		return connectorUid;
	}
	
	/**
	 * Returns the connector parameters
	 */
	public ConnectorParams getConnectorParams() {
		return connectorParams;
	}
	
	public void setConnectorUid(String connectorUid) {
		this.connectorUid = connectorUid;
	}
	
	public void setConnectorParams(ConnectorParams connectorParams) {
		this.connectorParams = connectorParams;
	}

	public String getConnectorPaginate() {
		return connectorPaginate;
	}

	public void setConnectorPaginate(String connectorPaginate) {
		this.connectorPaginate = connectorPaginate;
	}
	
	@Override
	public String toString() {
		// Meant for logging. Null fields print as "null", and connectorParams prints through its
		// own toString.
		return "ConnectorAction [connectorUid=" + connectorUid
				+ ", connectorParams=" + connectorParams
				+ ", connectorPaginate=" + connectorPaginate + "]";
	}
	
}
