package com.zenravel.connector.model;

/**
 * Paramètre d'appel d'un connecteur (type : get, post, url ou header).
 *
 */
public class Parameter {

	private String name;

	private String type;

	private Object defaultValue;

	private LinkValue link;

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the defaultValue
	 */
	public Object getDefaultValue() {
		return defaultValue;
	}

	/**
	 * @param defaultValue the defaultValue to set
	 */
	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * @return the link
	 */
	public LinkValue getLink() {
		return link;
	}

	/**
	 * @param link the link to set
	 */
	public void setLink(LinkValue link) {
		this.link = link;
	}

}
