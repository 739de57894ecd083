package com.zenravel.connector.model.mapping;

import com.zenravel.connector.parser.enumeration.MappingType;

import java.util.List;

/**
 * Flux.
 *
 *
 */
public class MappingFeed extends Mapping {

	/** Liste de famille du flux.
	 *
	 */
	private List<MappingFamily> families;


	public MappingFeed() {
		super();
		// Every new feed starts as FEED_MOBYT; families stays null until setFamilies is called.
		this.setFeedType(MappingType.FEED_MOBYT);
	}


	/**
	 * @return the families
	 */
	public List<MappingFamily> getFamilies() {
		return families;
	}

	/**
	 * @param families
	 *            the families to set
	 */
	public void setFamilies(List<MappingFamily> families) {
		this.families = families;
	}
}
