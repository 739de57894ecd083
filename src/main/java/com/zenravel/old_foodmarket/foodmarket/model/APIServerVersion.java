package com.zenravel.old_foodmarket.foodmarket.model;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Server-side version data for the API. checkVersion compares a client version against the
 * deprecated list and the current version.
 */
public class APIServerVersion{

	private APIServerStoresLinks stores;
	private int current;
	private ArrayList<Integer> deprecated;
	private APIServerVersionMessages messages;
	private String updated;


	/**
	 * @return the current version of API
	 */
	public int getCurrent() {
		return current;
	}
	/**
	 * @param current - the current version of API to set
	 */
	public void setCurrent(int current) {
		this.current = current;
	}
	/**
	 * @return the list of deprecated versions
	 */
	public ArrayList<Integer> getDeprecated() {
		return deprecated;
	}
	/**
	 * @param deprecated the list of deprecated versions to set
	 */
	public void setDeprecated(ArrayList<Integer> deprecated) {
		this.deprecated = deprecated;
	}
	public  APIServerStoresLinks getStores() {
		return stores;
	}
	public  void setStores( APIServerStoresLinks mStores) {
		this.stores = mStores;
	}
	/**
	 * @return the messages
	 */
	public APIServerVersionMessages getMessages() {
		return messages;
	}
	/**
	 * @param messages the messages to set
	 */
	public void setMessages(APIServerVersionMessages messages) {
		this.messages = messages;
	}
	/**
	 * @return the updated
	 */
	public String getUpdated() {
		return updated;
	}
	/**
	 * @param updated the updated to set
	 */
	public void setUpdated(String updated) {
		this.updated = updated;
	}

	/**
	 * Posts at most one event. A deprecated version takes precedence over being behind current.
	 * With current 5 and deprecated [1, 2], client 2 gets NewAppVersionRequired, client 4 gets
	 * NewAppVersionAvailaible, and client 5 or higher gets nothing. When deprecated is null, only
	 * the comparison with current applies.
	 */
	public void checkVersion(int versionClient){
		if (deprecated != null && deprecated.contains(versionClient)){
			// version not supported anymore, the client must be updated
			EventBus.getDefault().post(new NewAppVersionRequired(this));
		}else if(versionClient < this.getCurrent()){
			// version not latest, a newer version is available
			EventBus.getDefault().post( new NewAppVersionAvailaible(this));
		}
	}
	/**
	 *  Event carrying an updated APIServerVersion
	 */
	public static class APIServerVersionUpdatedEvent {

		/**
		 * Wraps a version object so it can be posted as an event.
		 */
		APIServerVersion apiServerVersion;

		public APIServerVersionUpdatedEvent(APIServerVersion a){
			apiServerVersion = a;
		}

		/**
		 * @return the apiServerVersion
		 */
		public APIServerVersion getApiServerVersion() {
			return apiServerVersion;
		}
	}

	/**
	 * Event posted when the client version is deprecated
	 * in this case the client should be updated to a new compatible version
	 *
	 */
	public static class NewAppVersionRequired {
		/**
		 * Posted when the client version is in the deprecated list.
		 */
		APIServerVersion apiServerVersion;
		APIServerVersionMessagesStructure messageToDisplay;

		/**
		 * @param apiServerVersion
		 */
		public NewAppVersionRequired(APIServerVersion apiServerVersion) {
			// Messages must be set before this event is built, because the constructor reads from
			// them immediately.
			super();
			this.apiServerVersion = apiServerVersion;
			// The message is captured at construction, so later changes to the messages are not
			// reflected in this event.
			this.messageToDisplay = apiServerVersion.getMessages().getNew_version_required();
		}

		/**
		 * @return the apiServerVersion
		 */
		public APIServerVersion getApiServerVersion() {
			return apiServerVersion;
		}
		/**
		 * @return the messageToDisplay
		 */
		public APIServerVersionMessagesStructure getMessageToDisplay() {
			return messageToDisplay;
		}
	}
	/**
	 * Posted when the client is still supported but older than the current version.
	 */
	public static class NewAppVersionAvailaible {
		APIServerVersion apiServerVersion;
		APIServerVersionMessagesStructure messageToDisplay;

		/**
		 * @param apiServerVersion
		 */
		public NewAppVersionAvailaible(APIServerVersion apiServerVersion) {
			super();
			this.apiServerVersion = apiServerVersion;
			// Messages must be set before this event is built, because the new_version message is
			// read here.
			this.messageToDisplay = apiServerVersion.getMessages().getNew_version();
		}

		/**
		 * @return the apiServerVersion
		 */
		public APIServerVersion getApiServerVersion() {
			return apiServerVersion;
		}
		/**
		 * @return the messageToDisplay
		 */
		public APIServerVersionMessagesStructure getMessageToDisplay() {
			return messageToDisplay;
		}
	}
}
