package com.zenravel.connector.model.mapping;

import com.zenravel.connector.parser.enumeration.MappingType;

import java.util.Date;

/**
 * Flux d'entrée.
 *
 *
 */
public class Mapping {

	/** Id du flux.
	 */
	private Integer feedId;

	/** Date de planification du flux.
	 */
	private Date feedScheduler;

	/** Date de mise à jour du flux.
	 */
	private Date feedUpdate;

	/** Type du mapping : statique, Mobyt ou dynamique.
	 *
	 */
	private MappingType feedType;

	/** Etat courant du flux - synchronisé, en cours, erreur.
	 *
	 */
	private Integer currentState;

	/** Contient des propriétés diverses - à SERIALIZED.
	 *
	 */
	private MappingProperties properties;


	/**
	 * @return the properties
	 */
	public MappingProperties getProperties() {
		return properties;
	}

	/**
	 * @param properties
	 *            the properties to set
	 */
	public void setProperties(MappingProperties properties) {
		this.properties = properties;
	}

	/**
	 * @return the feedId
	 */
	public Integer getFeedId() {
		return feedId;
	}

	/**
	 * @param feedId
	 *            the feedId to set
	 */
	public void setFeedId(Integer feedId) {
		this.feedId = feedId;
	}

	/**
	 * @return the feedScheduler
	 */
	public Date getFeedScheduler() {
		// Date is mutable and is stored and returned by reference, so changing it outside changes
		// this mapping.
		return feedScheduler;
	}

	/**
	 * @param feedScheduler
	 *            the feedScheduler to set
	 */
	public void setFeedScheduler(Date feedScheduler) {
		this.feedScheduler = feedScheduler;
	}

	/**
	 * @return the feedUpdate
	 */
	public Date getFeedUpdate() {
		return feedUpdate;
	}

	/**
	 * @param feedUpdate
	 *            the feedUpdate to set
	 */
	public void setFeedUpdate(Date feedUpdate) {
		this.feedUpdate = feedUpdate;
	}

	/**
	 * @return the feedType
	 */
	public MappingType getFeedType() {
		return feedType;
	}

	/**
	 * @param feedType
	 *            the feedType to set
	 */
	public void setFeedType(MappingType feedType) {
		// MappingFeed presets FEED_MOBYT in its constructor; calling this afterwards overrides it.
		this.feedType = feedType;
	}

	/**
	 * @return the currentState
	 */
	public Integer getCurrentState() {
		return currentState;
	}

	/**
	 * @param currentState
	 *            the currentState to set
	 */
	public void setCurrentState(Integer currentState) {
		// Stored as a raw Integer; no range check is applied.
		this.currentState = currentState;
	}

}
