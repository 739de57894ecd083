package com.zenravel.connector.model.mapping;

/**
 * Champ Attribut du flux.
 *
 */
public class MappingValue {

	/**
	 * Plain holder; all three fields may be null. MappingString fills only name.
	 */
	private String name;

	private String parsing;

	private String format;

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the parsing
	 */
	public String getParsing() {
		return parsing;
	}

	/**
	 * @param parsing
	 *            the parsing to set
	 */
	public void setParsing(String parsing) {
		this.parsing = parsing;
	}

	/**
	 * @return the format
	 */
	public String getFormat() {
		return format;
	}

	/**
	 * @param format
	 *            the format to set
	 */
	public void setFormat(String format) {
		this.format = format;
	}

}
