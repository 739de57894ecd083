package com.zenravel.old_foodmarket.foodmarket.model;

/**
 * <p>
 *   Message to display for a new API server version (title and description)
 * </p>
 */
public class APIServerVersionMessagesStructure {
	private String title;
	private String description;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
